/*
 * Turns the wish list into a prefilled calendar event when the user confirms the dialog. The event
 * starts at 9:00 on the first date of the first item's period, lists every item title in its
 * description, and is opened in a calendar app. The activity's back stack is then popped. The list
 * must not be empty, because only the first item is read for the date; promptAddToCalendar only
 * builds this listener when the list has items.
 */
package com.lorlalia.costco;

import android.content.DialogInterface;
import android.os.Build;
import android.provider.CalendarContract;
import android.content.Intent;

import java.util.Calendar;
import java.util.List;

final class CalendarConfirmListener implements DialogInterface.OnClickListener {
  private FolderFragment2 fragment;
  private final List<CatalogItem> items;

  CalendarConfirmListener(FolderFragment2 fragment, List<CatalogItem> items) {
    this.fragment = fragment;
    this.items = items;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // The period starts with a yyyyMMdd date before the '~'
    String date = items.get(0).getExtra();
    // Only the first item's period is used. For example, "20140301~20140315" becomes "20140301",
    // giving year 2014, month 3, day 1. A period without '~' makes indexOf return -1, and
    // substring then throws.
    date = date.substring(0, date.indexOf("~"));
    int year = Integer.parseInt(date.substring(0, 4));
    int month = Integer.parseInt(date.substring(4, 6));
    int day = Integer.parseInt(date.substring(6, 8));

    Calendar beginTime = Calendar.getInstance();

    // Calendar months are zero-based, so a parsed month of 3 becomes index 2, which is March. The
    // time is set to 9:00:00 in the device's default time zone.
    beginTime.set(year, month - 1, day, 9, 0, 0);

    String desc = "";
    // Each title ends with a newline, so items "A" and "B" give the description "A\nB\n".
    for (CatalogItem item : items) {
      desc = desc + item.getTitle() + "\n";
    }
    Intent intent;

    // API 14 and up use CalendarContract's insert intent. Older devices fall back to ACTION_EDIT
    // with the event MIME type. Both use the same extra keys and values.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
          .putExtra("beginTime", beginTime.getTimeInMillis()).putExtra("title", "好市多購物提醒")
          .putExtra("description", desc);
    } else {
      intent = new Intent(Intent.ACTION_EDIT);
      intent.setType("vnd.android.cursor.item/event");
      intent.putExtra("beginTime", beginTime.getTimeInMillis());
      intent.putExtra("title", "好市多購物提醒");
      intent.putExtra("description", desc);
    }
    fragment.startActivity(intent);
    // The pop runs right after the calendar activity is launched, so the folder screen is not
    // shown again on return.
    fragment.getActivity().getFragmentManager().popBackStack();
  }
}
