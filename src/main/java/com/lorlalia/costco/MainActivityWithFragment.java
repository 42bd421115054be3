/*
 * Main screen, which swaps fragments in R.id.container. A normal launch shows the folder fragment
 * tagged "main" and may run a version check behind a progress dialog. A launch with the
 * weekly-shopping-list action from the Friday notification opens the cart fragment instead. It
 * also sets up a bottom banner ad and an interstitial, and offers a menu to open the cart, send a
 * feedback email or show two text dialogs. Fragment lookups rely on the "main" and "ShoppingCart"
 * tags, and back presses consult the top back-stack entry.
 */
package com.lorlalia.costco;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.app.common.util.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MainActivityWithFragment extends Activity
{
	/**
	 * Cached in onCreate so the app color can be set on it.
	 */
	private ActionBar actionBar;
	
	// This is AdMob stuff
	private AdView adView;
	/**
	 * Loaded in onCreate and shown only on a back press with an empty back stack.
	 */
	private InterstitialAd interstitialAd;
	/**
	 * Starts GONE in onCreate; AdVisibilityListener is given this activity.
	 */
	LinearLayout adContainer;
	
	/**
	 * Set only when the startup version check runs; otherwise it stays null.
	 */
	ProgressDialog progressDialog;
	
	private void showMessageDialog(String title, String message)
	{
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(title);
	    builder.setMessage(message);
	    // NoOpClickListener lets the OK button close the dialog without further action.
	    builder.setPositiveButton(android.R.string.ok, new NoOpClickListener());
	    
	    AlertDialog dialog = builder.create();
	    dialog.show();		
	}	
	
	// Detaches and re-attaches the visible main or cart fragment so its view is rebuilt
	static void reloadVisibleFragment(MainActivityWithFragment activity)
	{
		// The main fragment is checked first, so the cart is only reloaded when main is absent or
		// hidden. commitAllowingStateLoss lets this run even after the activity's state has been
		// saved.
		final FolderFragment mainFragment = (FolderFragment)activity.getFragmentManager().findFragmentByTag("main");
		if (mainFragment != null && mainFragment.isVisible())
		{
			final FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
			transaction.detach(mainFragment);
			transaction.attach(mainFragment);
			transaction.commitAllowingStateLoss();
		}
		else
		{
			final CartFragment cartFragment = (CartFragment)activity.getFragmentManager().findFragmentByTag("ShoppingCart");
			if (cartFragment != null && cartFragment.isVisible())
			{
				final FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
				transaction.detach(cartFragment);
				transaction.attach(cartFragment);
				transaction.commitAllowingStateLoss();
			}
		}
	}
	
	@Override
	public void onBackPressed()
	{
	    int backStackCount = getFragmentManager().getBackStackEntryCount();
	    if (backStackCount > 0)
	    {
	        // The back-stack entry name is used as a fragment tag. This only finds a fragment when
	        // both were given the same string, as the menu's cart transaction does.
	        String tag = getFragmentManager().getBackStackEntryAt(backStackCount - 1).getName();
	        Fragment tagFrag = getFragmentManager().findFragmentByTag(tag);
	        if (tagFrag != null && tagFrag.getClass() == FolderFragment2.class)
	        {
	        	// If promptAddToCalendar returns false, the back press is consumed and nothing is
	        	// popped.
	        	if (!((FolderFragment2)tagFrag).promptAddToCalendar())
	        		return;
	        }
	    }
	    else if (interstitialAd.isLoaded())
	    {
		    interstitialAd.show();
	    }
	    
	    super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		actionBar = getActionBar();
		Resources resource = getResources();
		// Loads a color resource as a drawable to tint the action bar.
		Drawable drawable = resource.getDrawable(R.color.app_color);
		this.actionBar.setBackgroundDrawable(drawable);

		boolean needVersionCheck = false;
		String action = getIntent().getAction();
		// On a restore, the FragmentManager brings back the saved fragments, so the notification
		// launch adds the cart on top only when none was saved.
		if (savedInstanceState == null)
		{
    		// Compared case-insensitively because DateChangeReceiver sets this action uppercased.
    		if (action.equalsIgnoreCase("com.lorlalia.costco.week.shopping.list"))
    		{
    			// true marks a cart opened from the notification; the menu path passes false.
    			final CartFragment cartFragment = CartFragment.newInstance(true);
    			final FragmentTransaction transaction = getFragmentManager().beginTransaction();
    			transaction.add(R.id.container, cartFragment, "ShoppingCart");
    			transaction.commitAllowingStateLoss();
    		}
    		else
    		{
    			// Only a fresh launch into the main screen may run the version check.
    			needVersionCheck = true;
    			final FolderFragment mainFragment = FolderFragment.newInstance("main", R.integer.TYPE_FOLDER);
    			final FragmentTransaction transaction = getFragmentManager().beginTransaction();
    			transaction.add(R.id.container, mainFragment, "main");
    			transaction.commitAllowingStateLoss();
    		}
		}
		else
		{
    		if (action.equalsIgnoreCase("com.lorlalia.costco.week.shopping.list")
    				&& getFragmentManager().findFragmentByTag("ShoppingCart") == null)
    		{
    			final CartFragment cartFragment = CartFragment.newInstance(true);
    			final FragmentTransaction transaction = getFragmentManager().beginTransaction();
    			// Replaced without a tag, so findFragmentByTag("ShoppingCart") won't find this
    			// instance, though its back-stack entry carries that name; back returns to the
    			// restored fragments.
    			transaction.replace(R.id.container, cartFragment);
    			transaction.addToBackStack("ShoppingCart");
    			transaction.commitAllowingStateLoss();
    		}		
		}
		
		// Create the adView.
	    adView = new AdView(this);
        //set adunit id
	    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    // SMART_BANNER sizes the ad to the screen width.
	    adView.setAdSize(AdSize.SMART_BANNER);
		
	    adContainer = (LinearLayout)findViewById(R.id.layoutAd);
	    LinearLayout.LayoutParams adViewLayoutParams = new LinearLayout.LayoutParams(
	        LinearLayout.LayoutParams.MATCH_PARENT,
	        LinearLayout.LayoutParams.WRAP_CONTENT);
	    adViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
	    adView.setLayoutParams(adViewLayoutParams);

		AdRequest adRequest = new AdRequest.Builder().build();
		
        adView.setAdListener(new AdVisibilityListener(this));
        // The container stays hidden until AdVisibilityListener acts on ad events; loadAd below
        // runs asynchronously.
        adContainer.setVisibility(View.GONE);
        adContainer.addView(adView);
		adView.loadAd(adRequest);
	    
		// Create the interstitial
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		
		// Create ad request.
		AdRequest interRequest = new AdRequest.Builder().build();
		
		// Begin loading ad interstitial
		interstitialAd.loadAd(interRequest);
		
		// AppUtils.needsUpdateCheck decides whether this launch fetches the server version.
		if (needVersionCheck && AppUtils.needsUpdateCheck(this))
		{
			progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.init));
			progressDialog.setCancelable(true);
			// Cancelling the dialog hands control to FinishOnCancelListener for this activity.
			progressDialog.setOnCancelListener(new FinishOnCancelListener(this));
			
			// The fetch result goes to VersionCheckCallback2, which is given this activity.
			final HttpFetchTask task = new HttpFetchTask(new VersionCheckCallback2(this));
			task.execute(new String[] { "https://data.example/home/version"});
		}
		
		// Runs on every create, including restores, so the alarm is always set up.
		AppUtils.scheduleAlarm(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}  

	/** Called before the activity is destroyed */
	@Override
	public void onDestroy()
	{
		// Releases the ad view before the activity is torn down.
		adView.destroy();
		super.onDestroy();
	}
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    // Handle item selection
	    switch (item.getItemId())
	    {
	    	case R.id.menuShoppingCart:
	    		final CartFragment cf = (CartFragment)getFragmentManager().findFragmentByTag("ShoppingCart");
	    		// Opens a new cart only when none is visible, so repeated taps don't stack copies.
	    		// The tag and back-stack name match, which onBackPressed needs.
	    		if (cf == null || !cf.isVisible())
	    		{
	    			final CartFragment cartFragment = CartFragment.newInstance(false);
	    			final FragmentTransaction transaction = getFragmentManager().beginTransaction();
	    			transaction.replace(R.id.container, cartFragment, "ShoppingCart");
	    			transaction.addToBackStack("ShoppingCart");
	    			transaction.commitAllowingStateLoss();
	    		}
	    		break;

	    	case R.id.menuLinkSuggestion:
	    		String url = "mailto:feedback@mail.example";
	    		Resources resource = getResources();
	    		String text = resource.getString(R.string.suggestion_description);

				try
				{
					// The subject is URL-encoded so spaces and non-ASCII text survive in the
					// mailto URI. If encoding fails, the address is used without a subject.
					url += "?subject=" + URLEncoder.encode(text, "UTF-8");
				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				final Uri location = Uri.parse(url);
				// ACTION_SENDTO with a mailto URI limits the chooser to email apps.
				Intent chooser = new Intent(Intent.ACTION_SENDTO);
				chooser.setData(location);
	    		startActivity(Intent.createChooser(chooser, "Send email"));
	        	break;

	    	case R.id.menuDrmDescription:
				showMessageDialog("版權說明", getResources().getString(R.string.drm_description));
		        break;

	    	case R.id.menuAbout:
				showMessageDialog("關於", getResources().getString(R.string.about_description));
	        	break;

			default:
				break;
	    }
	    
        // Every item, including unknown ones, is reported as handled.
        return true;
	}   
	
	/** Called when returning to the activity */
	@Override
	public void onResume() 
	{
		super.onResume();
		// The banner follows the activity lifecycle: resumed here, paused in onPause and destroyed
		// in onDestroy.
		adView.resume();
	}
	
	/** Called when leaving the activity */
	@Override
	public void onPause() {
		adView.pause();
		super.onPause();
	}
}
