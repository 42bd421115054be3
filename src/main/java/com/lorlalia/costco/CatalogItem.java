/*
 * Holds the seven fields of one catalogue row and carries them across Parcel boundaries.
 * writeToParcel and CREATOR.createFromParcel must use the same order (type, name, title,
 * description, imglink, link, extra), or the fields come back shifted into each other.
 */
package com.lorlalia.costco;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a catalogue table, as ShoppingDatabase reads it. The cart table fills only title,
 * description, imglink and extra.
 */
public final class CatalogItem implements Parcelable {
	int type;
	String name;
	String title;
	String description;
	String imglink;
	String link;
	String extra;

	/**
	 * Package-private, so only code in this package, such as the tests' Catalogue.cartItem, builds
	 * items and sets fields directly.
	 */
	CatalogItem() {}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getImglink() {
		return imglink;
	}

	public String getLink() {
		return link;
	}

	/** The "yyyyMMdd~yyyyMMdd" period of a product. */
	public String getExtra() {
		return extra;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(type);
		out.writeString(name);
		out.writeString(title);
		out.writeString(description);
		out.writeString(imglink);
		out.writeString(link);
		out.writeString(extra);
	}

	public static final Parcelable.Creator<CatalogItem> CREATOR = new Parcelable.Creator<CatalogItem>() {
		@Override
		public CatalogItem createFromParcel(Parcel in) {
			CatalogItem record = new CatalogItem();
			// Reads back in exactly the order writeToParcel wrote, so a null string field is
			// restored as null.
			record.type = in.readInt();
			record.name = in.readString();
			record.title = in.readString();
			record.description = in.readString();
			record.imglink = in.readString();
			record.link = in.readString();
			record.extra = in.readString();
			return record;
		}

		@Override
		public CatalogItem[] newArray(int size) {
			return new CatalogItem[size];
		}
	};
}
