/*
 * Tests the sticker pack flow against the shipped assets: the entry screen loading contents.json
 * and picking the next screen, its error path, the list and details screens, and the validator.
 * The expectations come from those assets, two packs with the second holding three stickers, so
 * changing the shipped packs means changing these numbers.
 */
package com.cyberix.rahihejazistickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StickerPacksTest {

    @Test
    public void launchOpensTheListOfBothShippedPacks() throws Exception {
        // launch waits for loading to end, so by now the entry screen has started the list and
        // finished itself.
        Activity entry = AppHost.launch();

        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(StickerPackListActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<StickerPack> packs = next.getParcelableArrayListExtra("sticker_pack_list");
        assertEquals(2, packs.size());
        assertEquals("Pack One", packs.get(0).name);
        assertEquals(3, packs.get(1).stickerImageFiles.size());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void onePackOpensItsDetailsWithoutUpButton() throws Exception {
        EntryActivity entry = (EntryActivity) AppHost.launch();
        // Drains the list intent that the real load started, so the next read sees only the intent
        // this test causes.
        shadowOf(entry).getNextStartedActivity();
        ArrayList<StickerPack> one = new ArrayList<>(StickerPackLoader.fetchStickerPacks(entry).subList(0, 1));

        // Calls the task's result step directly with a null first element and a single pack,
        // reaching the one-pack case without changing assets.
        new EntryActivity.LoadPacksTask(entry).onPostExecute(new Pair<String, ArrayList<StickerPack>>(null, one));

        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(StickerPackDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so this passes only if the extra was set to false.
        assertFalse(next.getBooleanExtra("show_up_button", true));
        assertEquals("1", ((StickerPack) next.getParcelableExtra("sticker_pack")).identifier);
    }

    /** An entry screen whose assets hold no data file, as when the file can't be read. */
    public static class NoDataEntryActivity extends EntryActivity {
        @Override
        public AssetManager getAssets() {
            // The system resources carry their own assets, which hold no contents.json, so opening
            // it fails and the screen takes its error path.
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void unreadableDataFileShowsTheError() throws Exception {
        // Started directly by class instead of through launch, because the launcher intent names
        // the normal entry screen.
        Activity entry = AppHost.load(AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NoDataEntryActivity.class)));

        // The expected text is the error_message string formatted with the file name.
        assertEquals(entry.getString(R.string.error_message, "contents.json"), AppHost.text(entry, R.id.error_message));
        assertEquals(View.GONE, entry.findViewById(R.id.entry_activity_progress).getVisibility());
        assertEquals(null, shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void listShowsEachPackAndOpensItsDetails() throws Exception {
        Activity entry = AppHost.launch();
        Activity list = AppHost.start(shadowOf(entry).getNextStartedActivity());

        RecyclerView rows = list.findViewById(R.id.sticker_pack_list);
        assertTrue(rows instanceof BottomFadingRecyclerView);
        // Both rows fit on screen, so the count of laid-out children equals the number of packs.
        assertEquals(2, rows.getChildCount());
        assertEquals("Pack Two", ((TextView) rows.getChildAt(1).findViewById(R.id.sticker_pack_name)).getText());
        rows.getChildAt(1).performClick();

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(StickerPackDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("show_up_button", false));
        assertEquals("2", ((StickerPack) next.getParcelableExtra("sticker_pack")).identifier);
    }

    @Test
    public void detailsShowPackStickersAndUpArrowOnlyWhenAsked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StickerPack pack = StickerPackLoader.fetchStickerPacks(context).get(1);
        Intent intent = new Intent(context, StickerPackDetailsActivity.class).putExtra("sticker_pack", pack);

        AppCompatActivity noUp = AppHost.start(intent);
        assertEquals("Pack Two", AppHost.text(noUp, R.id.sticker_pack_name));
        assertEquals("Sticker Studio", AppHost.text(noUp, R.id.sticker_pack_publisher));
        // getChildCount counts laid-out cells, so all three of pack two's stickers must fit on
        // screen.
        assertEquals(3, ((RecyclerView) noUp.findViewById(R.id.sticker_list)).getChildCount());
        // The first start has no show_up_button extra, so its default of false leaves
        // DISPLAY_HOME_AS_UP clear.
        assertEquals(0, noUp.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        // putExtra changes the same intent in place, so the second start sees show_up_button as
        // true.
        AppCompatActivity withUp = AppHost.start(intent.putExtra("show_up_button", true));
        assertTrue((withUp.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        ShadowActivity shadow = shadowOf(withUp);
        // Clicking home reaches onOptionsItemSelected, which calls onBackPressed and returns true;
        // the back press finishes the activity.
        assertTrue(shadow.clickMenuItem(android.R.id.home));
        assertTrue(withUp.isFinishing());
    }

    @Test
    public void validatorRejectsEachFaultNamingThePack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StickerPack good = StickerPackLoader.fetchStickerPacks(context).get(0);
        ArrayList<String> missing = new ArrayList<>(good.stickerImageFiles);
        missing.add("gone.png");
        // Each bad pack breaks one rule of a good shipped pack, in the order validate checks them,
        // so each one should hit the fault at the same index in faults.
        StickerPack[] bad = {
                new StickerPack("", good.name, good.publisher, good.trayImageFile, good.stickerImageFiles),
                new StickerPack("1", "", good.publisher, good.trayImageFile, good.stickerImageFiles),
                new StickerPack("1", good.name, "", good.trayImageFile, good.stickerImageFiles),
                new StickerPack("1", good.name, good.publisher, "", good.stickerImageFiles),
                new StickerPack("1", good.name, good.publisher, good.trayImageFile, new ArrayList<String>()),
                new StickerPack("1", good.name, good.publisher, "nothing.png", good.stickerImageFiles),
                new StickerPack("1", good.name, good.publisher, good.trayImageFile, missing),
        };
        String[] faults = {"identifier is empty", "name is empty", "publisher is empty", "tray image is empty",
                "has no sticker", "image nothing.png is missing", "image gone.png is missing"};

        StickerPackValidator.validate(context, good);
        for (int i = 0; i < bad.length; i++) {
            try {
                StickerPackValidator.validate(context, bad[i]);
                fail("accepted: " + faults[i]);
            } catch (IllegalStateException e) {
                // Checks the pack label at the start and the fault at the end; with an empty
                // identifier the start is "sticker pack  (".
                assertTrue(e.getMessage(), e.getMessage().startsWith("sticker pack " + bad[i].identifier + " ("));
                assertTrue(e.getMessage(), e.getMessage().endsWith(faults[i]));
            }
        }
    }
}
