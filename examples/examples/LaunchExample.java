/*
 * Launches the main activity with a MAIN intent against a local HTTPS server that serves
 * examples/catalogue, waits for the first catalogue download, then prints the stored catalogue
 * version, the action bar title and each grid cell's title and subtitle. The server is stopped in
 * finally, even when the launch or the printing throws.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import catalogue.Server;

import com.app.common.util.AppUtils;
import com.lorlalia.costco.MainActivityWithFragment;
import com.lorlalia.costco.R;
import com.sun.net.httpserver.HttpsServer;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a launcher does, against the catalogue server's stand-in serving
 * examples/catalogue, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {
	@Test
	public void launch() throws Exception {
		// The truststore path comes from javax.net.ssl.trustStore, so that property must be set.
		HttpsServer server = Server.start(Paths.get("examples/catalogue"),
				Paths.get(System.getProperty("javax.net.ssl.trustStore")), "changeit".toCharArray());
		try {
			MainActivityWithFragment activity = Robolectric
					.buildActivity(MainActivityWithFragment.class, new Intent(Intent.ACTION_MAIN)).setup().get();
			// Polls at most 500 times with 20 ms sleeps, about ten seconds, until the update-check
			// flag is cleared; a timeout is not an error here and the screen is printed as it
			// stands.
			for (int i = 0; i < 500 && AppUtils.needsUpdateCheck(activity); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			// One more idle runs UI work posted after the flag was cleared.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("catalogue version " + AppUtils.getDataVersion(activity));
			System.out.println("title: " + activity.getActionBar().getTitle());
			GridView grid = (GridView) activity.findViewById(R.id.gridView);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				// A null convertView makes the adapter inflate a fresh cell each time, so nothing
				// carries over from a recycled view.
				View cell = grid.getAdapter().getView(i, null, grid);
				System.out.println("cell " + i + ": " + text(cell, R.id.title) + " | " + text(cell, R.id.subTitle));
			}
		} finally {
			server.stop(0);
		}
	}

	private static String text(View cell, int id) {
		TextView view = (TextView) cell.findViewById(id);
		// Empty for a view missing from the cell or detached from it (null parent), so a subtitle
		// the adapter removed prints as blank.
		return view == null || view.getParent() == null ? "" : view.getText().toString();
	}
}
