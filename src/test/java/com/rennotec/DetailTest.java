/*
 * Exercises DetailActivity and the screens around it against a RewardsServer on the unedited stub
 * catalogue, after a walkthrough in setUp has registered and loaded the rewards into
 * MainApplication. Tests reach a reward through open(), which passes its sort order as the
 * position extra, or through the main feed. They then drive the screen by clicking views and menu
 * items and read back what it starts: chooser and mail intents, the launched app, a dialog, the
 * overlay service or the fullscreen pager. Server answers and Picasso loads arrive asynchronously,
 * so results are awaited by pumping the main looper. The last test builds a CategoryPagerAdapter
 * by hand to check how page widths turn paging on.
 */
package com.rennotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotec.activities.DetailActivity;
import com.rennotec.activities.FullscreenPictureActivity;
import com.rennotec.activities.MainActivity;
import com.rennotec.activities.WalkthroughActivity;
import com.rennotec.adapters.CategoryPagerAdapter;
import com.rennotec.club.tln.R;
import com.rennotec.core.services.OverlayService;
import com.rennotec.models.Reward;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.server.RewardsServer;
import com.rennotec.utils.CustomViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * The reward detail screen, its menu, the promo code once claimed, a screenshot opening
 * the fullscreen pager; and the screenshot page widths. The how-to was claimed through before.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private RewardsServer server;

    @Before
    public void setUp() throws Exception {
        // The stub catalogue is served as it is, with no copy, since none of these tests edits it.
        server = Backend.start(Backend.CATALOGUE);
        // Set before the walkthrough runs, so every screen under test starts with the claim how-to
        // already done.
        AppPrefs.markClaimFromHomeHowTo(app);
        Robolectric.buildActivity(WalkthroughActivity.class).setup();
        // Every test looks rewards up in MainApplication's map, so setUp waits until the load has
        // filled the list.
        assertTrue(Backend.await(() -> !MainApplication.getInstance().getRewards().isEmpty()));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void detailShowsTheRewardAndActsOnItsMenu() throws Exception {
        DetailActivity detail = open("tln-rwd-0001").get();
        assertEquals("Tile Quest", text(detail, R.id.detailName));
        assertEquals("4.5", text(detail, R.id.detailItemRating));
        assertEquals("A relaxing tile puzzle with 120 hand-made levels.", text(detail, R.id.detailDescription));
        assertTrue(text(detail, R.id.detailAbout).startsWith("All 120 levels unlocked\n\nSlide tiles"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detailItemPriceLayout).getVisibility());
        assertTrue(text(detail, R.id.detailPrice).contains("3.99"));
        // The expired label and the promo code stay hidden for this unclaimed reward, while the
        // price row shows.
        assertEquals(View.GONE, detail.findViewById(R.id.detailExpired).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.detailPromoCode).getVisibility());
        assertEquals("GET IT FREE", text(detail, R.id.detailClaimButton));

        // The menu lives on the toolbar. The overlay-instructions item stays hidden until the
        // reward is claimed, as the next test shows.
        Menu menu = ((Toolbar) detail.findViewById(R.id.detailToolbar)).getMenu();
        assertFalse(menu.findItem(R.id.detail_menu_overlay_instructions).isVisible());
        assertTrue(menu.findItem(R.id.detail_menu_report).isVisible());

        // Favourite toggles an AppPrefs flag keyed by the reward id. Its title switches to the
        // remove text, and a second call clears the flag.
        menu.performIdentifierAction(R.id.detail_menu_favourite, 0);
        assertTrue(AppPrefs.getFlag(app, "tln-rwd-0001"));
        assertEquals(detail.getString(R.string.menu_remove_favourite), menu.findItem(R.id.detail_menu_favourite).getTitle().toString());
        menu.performIdentifierAction(R.id.detail_menu_favourite, 0);
        assertFalse(AppPrefs.getFlag(app, "tln-rwd-0001"));

        menu.performIdentifierAction(R.id.detail_menu_share, 0);
        // Share and report both go out through a chooser, so the real intent sits in the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" Tile Quest"));
        // The shared text ends with the Play Store web link of this app's own package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\nhttps://play.google.com/store/apps/details?id=" + app.getPackageName()));

        menu.performIdentifierAction(R.id.detail_menu_report, 0);
        Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The subject is the report string plus the reward name, run through Uri.encode into the
        // mailto link.
        assertEquals("mailto:feedback@example.com?subject=" + Uri.encode(detail.getString(R.string.report_problem_subject) + " Tile Quest"), mail.getDataString());
    }

    @Test
    public void claimedRewardShowsItsPromoCodeAndOverlayInstructions() throws Exception {
        // Giving the reward's package a launcher activity lets the claim open that app.
        Backend.install("com.lumenlabs.photoeditor");
        ActivityController<DetailActivity> controller = open("tln-rwd-0003");
        DetailActivity detail = controller.get();
        TextView promo = (TextView) detail.findViewById(R.id.detailPromoCode);
        assertEquals(View.GONE, promo.getVisibility());

        // Claimed from the detail screen: the app opens; coming back fetches the claimed reward.
        detail.findViewById(R.id.detailClaimButton).performClick();
        // The claim runs asynchronously. peek waits without taking the intent, and the next line
        // then takes it.
        assertTrue(Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals("com.lumenlabs.photoeditor", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // Driving the activity from pause through resume plays leaving for the other app and
        // coming back; the resume is what fetches the claimed reward and shows its code.
        controller.pause().stop().restart().start().resume();
        assertTrue(Backend.await(() -> promo.getVisibility() == View.VISIBLE));
        assertEquals("LUMEN-CLUB-50", promo.getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detailClaimedTick).getVisibility());

        // Tapping the code copies it to the clipboard and shows a toast.
        promo.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("LUMEN-CLUB-50", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(detail.getString(R.string.clipboard_success), ShadowToast.getTextOfLatestToast());

        // Without the overlay permission the instructions show in a dialog, with it in the overlay.
        shadowOf(Looper.getMainLooper()).idle();
        // The idle above lets the menu rebuild for the claimed state, which makes the
        // overlay-instructions item visible.
        Menu menu = ((Toolbar) detail.findViewById(R.id.detailToolbar)).getMenu();
        assertTrue(menu.findItem(R.id.detail_menu_overlay_instructions).isVisible());
        menu.performIdentifierAction(R.id.detail_menu_overlay_instructions, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.overlayTextview)).getText().toString().startsWith("Your filters are unlocked."));

        // With the overlay permission granted, the same item starts OverlayService instead,
        // passing the promo code and the instructions as HTML, whereas the dialog showed them as
        // plain text.
        ShadowSettings.setCanDrawOverlays(true);
        menu.performIdentifierAction(R.id.detail_menu_overlay_instructions, 0);
        Intent overlay = shadowOf(app).getNextStartedService();
        assertEquals(OverlayService.class.getName(), overlay.getComponent().getClassName());
        assertEquals("LUMEN-CLUB-50", overlay.getStringExtra("promoCode"));
        assertTrue(overlay.getStringExtra("content").startsWith("<b>Your filters are unlocked.</b>"));
    }

    @Test
    public void screenshotsLoadFromTheImageHostAndOpenTheFullscreenPager() throws Exception {
        // Opened from the feed: the item of tln-rwd-0001 comes after the first reward and the Facebook card.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("dontAutoRefresh", true)).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.mainRecyclerView);
        // The index is shifted by one because the feed puts one extra card ahead of the rewards.
        int index = MainApplication.getInstance().getRewards().indexOf(MainApplication.getInstance().getRewardMap().get("tln-rwd-0001")) + 1;
        list.scrollToPosition(index);
        // The short idle lets the list lay out the row it scrolled to; until then
        // findViewHolderForAdapterPosition would return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        list.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.mainItemAbout).performClick();
        // The detail screen is built from the intent the feed started.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // The pager fills with the three screenshots, 180 x 320 served 100 high.
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        // Each round moves the looper clock forward by 250 ms so that posted load results are
        // delivered. The wait ends when the pager has three pages and the third one has its
        // bitmap.
        assertTrue(Backend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return pager.getAdapter().getCount() == 3 && pager.getChildCount() == 3
                    && picture(pager.getChildAt(2).findViewById(R.id.screenshot)) != null;
        }));
        for (int i = 0; i < 3; i++) {
            Bitmap bitmap = picture(pager.getChildAt(i).findViewById(R.id.screenshot));
            // The screenshot is 180 x 320 and served 100 high, so it is 180 × 100 / 320 = 56.25
            // wide, which becomes 56.
            assertEquals(56, bitmap.getWidth());
            assertEquals(100, bitmap.getHeight());
        }
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.detailLoadingRelativeLayout).getVisibility());
        // Clicking the first screenshot starts FullscreenPictureActivity with that screenshot's
        // position.
        pager.findViewById(R.id.screenshot).performClick();

        // The fullscreen pager shows the same screenshots at their full size.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(FullscreenPictureActivity.class.getName(), intent.getComponent().getClassName());
        FullscreenPictureActivity full = Robolectric.buildActivity(FullscreenPictureActivity.class, intent).setup().get();
        ViewPager fullPager = (ViewPager) full.findViewById(R.id.fullPager);
        assertEquals(3, fullPager.getAdapter().getCount());
        // The fullscreen pager opens on the page given in the click's position extra.
        assertEquals(intent.getIntExtra("position", -1), fullPager.getCurrentItem());
        // Full size is the image's own 180 x 320, not the 100-high copy the detail pager showed.
        assertTrue(Backend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Bitmap bitmap = picture(fullPager.findViewById(R.id.fullscreenImageView));
            return bitmap != null && bitmap.getWidth() == 180 && bitmap.getHeight() == 320;
        }));
        assertFalse(full.isFinishing());
    }

    @Test
    public void pageWidthsScaleToTheHeightAndTurnPagingOnOnceTheyOverflow() throws Exception {
        DetailActivity detail = open("tln-rwd-0001").get();
        Reward reward = MainApplication.getInstance().getRewardMap().get("tln-rwd-0001");
        List<Pair<Integer, Integer>> sizes = new ArrayList<>();
        sizes.add(new Pair<>(540, 960));
        sizes.add(new Pair<>(960, 540));
        CustomViewPager pager = new CustomViewPager(detail, null);
        // 400 is the width that page shares are taken of, and 180 is the height screenshots are
        // scaled to. Paging starts off so the test can see the adapter turn it on.
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(detail.getSupportFragmentManager(), reward, sizes, pager, 400, 180);
        pager.setPagingEnabled(false);
        adapter.setScreenshotCount(2);
        pager.setAdapter(adapter);
        // A down event at (10, 10). The pager's onTouchEvent answers true only while paging is
        // enabled.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);

        // 540 x 960 scaled to 180 high is 101 wide, as a share of 400; asked again, it comes from
        // the cache and is not added to the total again.
        for (int i = 0; i < 4; i++)
            assertEquals(101 / 400f, adapter.getPageWidth(0), 0.0001f);
        // 540 × 180 / 960 = 101.25, kept as 101, a share of 0.2525. Because the cached width was
        // counted once, the total is still 101, below 400, so paging stays off.
        assertFalse(pager.onTouchEvent(down));
        // 960 x 540 gives 320; 101 + 320 passes 400, so paging comes on.
        assertEquals(320 / 400f, adapter.getPageWidth(1), 0.0001f);
        // 960 × 180 / 540 = 320 for the second page, so the pager now takes the touch.
        assertTrue(pager.onTouchEvent(down));
    }

    /**
     * The position extra is the reward's sort order, which is how DetailActivity finds the reward.
     * setup runs create through resume, and the idle drains the work those steps posted.
     */
    private ActivityController<DetailActivity> open(String rewardId) {
        Intent intent = new Intent(app, DetailActivity.class)
                .putExtra("position", MainApplication.getInstance().getRewardMap().get(rewardId).getSortOrder())
                .putExtra("opened_from", "Main");
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The picture Picasso has put in the view, or null while it loads. */
    private static Bitmap picture(View view) {
        // Null while the view has no drawable, or has one that is not a BitmapDrawable.
        Drawable drawable = ((ImageView) view).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    private static String text(Activity activity, int id) {
        // Casts the view to TextView, so an id of any other view type throws a ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
