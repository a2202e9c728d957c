package com.free.music.mp3.player;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app in its host under Robolectric over the audio files of -Dmusic.dir (three
 * tagged sample files written to target/sample-music when it is not given), prints what the screen
 * shows and writes target/app-screen.png (target/ or the -Dbuild.dir folder). Not named *Test, so the normal test run skips it:
 * mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dmusic.dir=/path/to/folder
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        String dir = System.getProperty("music.dir", "");
        File out = new File(System.getProperty("build.dir", "target")).getAbsoluteFile();
        File music = dir.isEmpty()
                ? TestHost.makeMusicFolder(new File(out, "sample-music"), 3)
                : new File(dir).getAbsoluteFile();

        // The host's part: the media store over the folder, the files' durations for the media
        // player, the storage permission, and the system's start and binding of the service.
        TestHost.start(music);
        Application app = RuntimeEnvironment.getApplication();
        TestHost.startService(app);
        MainActivity activity = TestHost.launchMainActivity(app).get();

        // The splash, the permission request and the scan.
        TestHost.waitForScan(app);

        View decor = activity.getWindow().getDecorView();
        System.out.println("== Music folder: " + music);
        ViewPager pager = activity.findViewById(R.id.pager_main);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            tabs.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        }
        System.out.println("== Tabs: " + tabs);
        System.out.println("== Visible tab: " + (tabs.isEmpty() ? "" : tabs.get(pager.getCurrentItem())));
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                for (String row : rows(page)) {
                    System.out.println("   " + row);
                }
            }
        }
        String player = TestHost.texts(activity.findViewById(R.id.fr_player_controls));
        System.out.println("== Mini-player: " + (player.isEmpty() ? "(nothing shown)" : player));

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(out, "app-screen.png");
        try (OutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== Picture of the window: " + png);
    }

    /** The text of each row of the lists in a page. */
    private static List<String> rows(View page) {
        List<String> rows = new ArrayList<>();
        if (page instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) page;
            for (int i = 0; i < list.getChildCount(); i++) {
                rows.add(TestHost.texts(list.getChildAt(i)));
            }
        } else if (page instanceof ViewGroup && page.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) page).getChildCount(); i++) {
                rows.addAll(rows(((ViewGroup) page).getChildAt(i)));
            }
        }
        return rows;
    }
}
