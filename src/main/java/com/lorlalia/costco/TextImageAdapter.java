/*
 * Builds text-and-image grid cells entirely in code, without a layout file. Each cell is a
 * vertical LinearLayout with 10dp padding and a background drawable. Only the parts an item has
 * are attached, in a fixed order: title, then description as subtitle, then image. The three child
 * views are created once per cell and kept in keyed tags, so a recycled cell can reattach
 * whichever it needs. Images load through the shared Universal Image Loader singleton, which this
 * constructor configures.
 */
package com.lorlalia.costco;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public final class TextImageAdapter extends BaseAdapter {
  private Context context;
  private List<CatalogItem> items;

  TextImageAdapter(Context context, List<CatalogItem> items) {
    this.items = items;
    this.context = context;

    // No placeholder drawables are set, so an image view stays empty until its bitmap arrives.
    // Images are cached on disk only.
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false)
        .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
        .defaultDisplayImageOptions(options).build();
    ImageLoader.getInstance().init(config);
  }

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public final Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public final long getItemId(int position) {
    // All rows report id 0; rows are identified by position.
    return 0;
  }

  @Override
  public final View getView(final int position, View ret, ViewGroup parent) {
    CatalogItem item = items.get(position);
    TextView title;
    TextView subTitle;
    ImageView imageView;
    // New child views are kept in the cell's tags, since a recycled cell may hold only some of them.
    if (ret == null) {
      ret = new LinearLayout(context);
      // 10dp is converted to pixels for the screen density, for example 20 px at density 2.0 or 15
      // px at 1.5.
      int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
      ((LinearLayout) ret).setPadding(padding, padding, padding, padding);
      ((LinearLayout) ret).setBackgroundResource(R.drawable.cycle);

      title = new TextView(context);
      subTitle = new TextView(context);
      imageView = new ImageView(context);

      title.setId(R.id.title);
      subTitle.setId(R.id.subTitle);
      imageView.setId(R.id.imageView);
      // Keyed setTag needs an app resource id as key, and R.id values serve as keys. The image
      // view's own unkeyed tag stays free to hold its last URL.
      ret.setTag(R.id.title, title);
      ret.setTag(R.id.subTitle, subTitle);
      ret.setTag(R.id.imageView, imageView);

      ((LinearLayout) ret).setOrientation(LinearLayout.VERTICAL);
    } else {
      // This assumes the recycled view came from this adapter: a LinearLayout carrying these three
      // keyed tags.
      title = (TextView) ret.getTag(R.id.title);
      subTitle = (TextView) ret.getTag(R.id.subTitle);
      imageView = (ImageView) ret.getTag(R.id.imageView);
    }

    // Only the parts with content are attached for this item
    ((LinearLayout) ret).removeAllViews();

    if (!TextUtils.isEmpty(item.getTitle())) {
			title.setText(item.getTitle());
			((LinearLayout) ret).addView(title, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Titles are drawn at 26sp and subtitles at 23sp, so titles stand out.
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
		}
		
		// The subtitle shows the item's description, unlike ProductGridAdapter, which puts the
		// extra text there.
		if (!TextUtils.isEmpty(item.getDescription())) {
			subTitle.setText(item.getDescription());
			((LinearLayout) ret).addView(subTitle, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
		}
		
		// An item without an image link leaves the image view detached, so the cell holds only its
		// text.
		if (!TextUtils.isEmpty(item.getImglink())) {
			String previousTag = (String) imageView.getTag();
			// If the recycled image view last showed a different URL, its bitmap is cleared before
			// the new one loads. An empty previous tag or the same URL, ignoring case, keeps the
			// bitmap.
			if (!TextUtils.isEmpty(previousTag) && !previousTag.equalsIgnoreCase(item.getImglink())) {
				imageView.setImageBitmap(null);
			}
			imageView.setTag(item.getImglink());
			((LinearLayout) ret).addView(imageView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ImageLoader.getInstance().displayImage(item.getImglink(), imageView);
		} 
    
    return ret;
  }
}
