/*
 * Click handler for an adapter's cart buttons. Each click toggles the CatalogItem tagged on the
 * button. It adds the item to the cart or removes it through ShoppingDatabase, flips the button
 * label, and keeps the adapter's wishList in step.
 */
package com.lorlalia.costco;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

final class ShoppingCartToggleListener implements OnClickListener
{
        private ProductGridAdapter owner;

        ShoppingCartToggleListener(ProductGridAdapter owner)
        {
                this.owner = owner;
        }

        @Override
        public final void onClick(View v)
        {
                // The clicked view must carry a CatalogItem tag and be a TextView, or a
                // ClassCastException is thrown.
                CatalogItem item = (CatalogItem)v.getTag();
                // Membership is decided by the adapter's isInWishList, while the database and
                // wishList are both updated below.
                if (this.owner.isInWishList(item))
                {
                		ShoppingDatabase.getInstance(this.owner.context).removeFromCart(item);
                        ((TextView)v).setText(R.string.add_to_shopping);
                        // Checked first so an item missing from wishList is simply skipped.
                        if (this.owner.wishList.contains(item))
                        {
                                this.owner.wishList.remove(item);
                        }
                }
                else
                {
                		ShoppingDatabase.getInstance(this.owner.context).addToCart(item);
                        ((TextView)v).setText(R.string.remove_from_shopping);
                        this.owner.wishList.add(item);
                }

        }
}
