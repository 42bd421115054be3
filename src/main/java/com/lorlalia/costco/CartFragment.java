/*
 * Shows the shopping cart in a grid: either every cart row or only the rows
 * ShoppingDatabase.getWeekCartItems selects. A byWeek flag passed through the fragment arguments
 * makes the choice. The flag sets both the action bar title and the data source, and the cart menu
 * entry is hidden while this screen is showing.
 */
package com.lorlalia.costco;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

public final class CartFragment extends Fragment{
	public static CartFragment newInstance(final boolean byWeek){
		CartFragment fragment = new CartFragment();

		Bundle args = new Bundle();
		// Kept in the arguments Bundle rather than a field, so the framework hands it back when it
		// recreates the fragment.
		args.putBoolean("byWeek", byWeek);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		boolean byWeek = args.getBoolean("byWeek");
		List items=null;
		if (!byWeek) {
			getActivity().getActionBar().setTitle(R.string.shopping);
		} else {
			getActivity().getActionBar().setTitle(R.string.week_shopping_list);
		}
		
		// Needed so that onCreateOptionsMenu below is called for this fragment.
		setHasOptionsMenu(true);
		
		items = byWeek ? ShoppingDatabase
				.getInstance(getActivity()).getWeekCartItems(): ShoppingDatabase.getInstance(
						getActivity()).getCartItems();
		View rootView = inflater.inflate(R.layout.fragment_folder, container, false);

		GridView gridView = (GridView) rootView.findViewById(R.id.gridView);
		gridView.setAdapter(new ProductGridAdapter(getActivity(), items, R.layout.shopping_cart_layout));

		return rootView;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItem itemToHide = menu.findItem(R.id.menuShoppingCart);
		itemToHide.setVisible(false);
		itemToHide.setEnabled(false);
		super.onCreateOptionsMenu(menu, inflater);
	}
}
