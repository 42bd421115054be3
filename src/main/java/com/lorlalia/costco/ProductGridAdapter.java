/*
 * Binds product items into grid cells inflated from a given layout. Each cell shows the title, the
 * extra text as subtitle, the description as cost, and an image loaded asynchronously by Universal
 * Image Loader. A toggle label shows whether the database cart holds the item. The label gets a
 * ShoppingCartToggleListener built with this adapter, and getWishList exposes the wishList field
 * to FolderFragment2.promptAddToCalendar.
 */
package com.lorlalia.costco;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public final class ProductGridAdapter extends BaseAdapter {
  Context context;
  /**
   * Starts empty in the constructor and is package-visible. promptAddToCalendar reads it through
   * getWishList to build the calendar event.
   */
  List<CatalogItem> wishList;
  private List<CatalogItem> items;
  private int layoutId;

  ProductGridAdapter(Context context, List<CatalogItem> items, int layoutId) {
    this.items = items;
    this.context = context;
    this.layoutId = layoutId;

    wishList = new ArrayList<CatalogItem>();

    // The placeholder drawable covers three cases: loading, an empty URI and a failed load. Images
    // are cached on disk only and stretched to the view's exact size.
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false)
        .showImageOnLoading(R.drawable.ic_empty).showImageForEmptyUri(R.drawable.ic_empty)
        .showImageOnFail(R.drawable.ic_empty).cacheOnDisk(true)
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.context)
        .defaultDisplayImageOptions(options).build();
    // ImageLoader is a process-wide singleton; this call configures it with the options above.
    ImageLoader.getInstance().init(config);
  }

  final boolean isInWishList(CatalogItem item) {
    // Asks the database on every call, so each getView does a cart lookup. It does not consult the
    // wishList field.
    return ShoppingDatabase.getInstance(this.context).isInCart(item);
  }

  public final List<CatalogItem> getWishList() {
    return wishList;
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
    // Every row reports id 0; rows are identified by position.
    return 0;
  }

  @Override
  public final View getView(final int position, View ret, ViewGroup parent) {
    CatalogItem item = items.get(position);
    if (ret == null) {
      LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      ret = inflater.inflate(layoutId, parent, false);
    }

    TextView title = (TextView) ret.findViewById(R.id.title);
    TextView subTitle = (TextView) ret.findViewById(R.id.subTitle);
    TextView cost = (TextView) ret.findViewById(R.id.cost);
    ImageView imageView = (ImageView) ret.findViewById(R.id.imageView);

    // Title, subtitle and cost are null-checked, so a layout may omit them. The image view and the
    // addToWishList label are used unchecked, so the layout must contain them.
    if (title != null) {
      title.setText(item.getTitle());
    }

    if (subTitle != null) {
      subTitle.setText(item.getExtra());
    }

    if (!TextUtils.isEmpty(item.getImglink())) {
      // The image view's tag holds the URL it last showed. If a recycled cell showed "a.jpg" and
      // now binds "b.jpg", the old bitmap is cleared so it does not flash while b.jpg loads.
      // Rebinding the same URL keeps the bitmap, and the comparison ignores case.
      String previousTag = (String) imageView.getTag();
      if (!TextUtils.isEmpty(previousTag)
          && !previousTag.equalsIgnoreCase(item.getImglink())) {
        imageView.setImageBitmap(null);
      }
      imageView.setTag(item.getImglink());
      ImageLoader.getInstance().displayImage(item.getImglink(), imageView);
    } else {
      // Cancelling any pending load keeps an earlier item's image from arriving late in a cell
      // that should be blank.
      ImageLoader.getInstance().cancelDisplayTask(imageView);
      imageView.setImageBitmap(null);
      imageView.setTag(null);
    }

    if (cost != null) {
      cost.setText(item.getDescription());
    }

    TextView addToWishList = (TextView) ret
        .findViewById(R.id.addToWishList);
    // The item rides on the label's tag, since the listener gets only the adapter and must find
    // which item was tapped.
    addToWishList.setTag(item);

    addToWishList.setOnClickListener(new ShoppingCartToggleListener(this));

    // The label text comes from the database cart state, and that state is looked up again on
    // every bind.
    if (!isInWishList(item)) {
      addToWishList.setText("想買");
    } else {
      addToWishList.setText("不買了");
    }

    return ret;
  }
}
