/*
 * Runs MainActivity on its home tab against the ServerHost test server and checks the RecyclerView
 * feed: a banner row, a grid row, then product rows that load in pages. Rows are found by forcing
 * a very tall measure and layout so that every position has a view, and taps are read back as
 * Flutter intents together with their params. Other tests cover paging through SmartRefreshLayout,
 * a stopped server, and the pixels drawn by the corner mask.
 */
package com.elvovia.home;

import static com.elvovia.ServerHost.params;
import static com.elvovia.ServerHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvovia.R;
import com.elvovia.ServerHost;
import com.elvovia.activity.MainActivity;
import com.elvovia.home.model.HomeProductItem;
import com.elvovia.home.view.HomeGridMenuView;
import com.elvovia.home.view.HomeMaskCornerView;
import com.elvovia.home.view.HomePageBanner;
import com.elvovia.home.view.HomePageProductView;
import com.selrovia.app.utils.DeviceUtil;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** J20: the home tab fills its banner, grid menu and product feed from the server; taps open their routes. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    @Rule
    public final ServerHost session = new ServerHost(true);
    private MainActivity main;
    private RecyclerView list;

    private void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.mRecyclerView);
    }

    /**
     * An exact 20000 px height lays out far more rows than a screen holds, so findViewByPosition
     * returns views for positions that would otherwise be off screen and null. The pass is
     * repeated on every call because binding may have changed the list since the last one.
     */
    private View row(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private Intent nextFlutterPage() {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(com.fentafen.flutter.CFlutterActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void homeShowsTheServersBannerGridAndProducts() {
        openHome();
        // Rows 0 and 1 are the banner and the grid, then the first page of 10 of the 11 products on shelf.
        waitFor(() -> list.getAdapter().getItemCount() == 12 && row(0) instanceof HomePageBanner
                && ((HomePageBanner) row(0)).findViewById(R.id.bannerViewPager) != null
                && ((ViewPager) row(0).findViewById(R.id.bannerViewPager)).getAdapter().getCount() == 4);

        HomePageProductView first = (HomePageProductView) row(2);
        assertEquals("Jasmine Green Tea", ((TextView) first.findViewById(R.id.productNameTv)).getText().toString());
        assertEquals("HK$68.00", ((TextView) first.findViewById(R.id.productPriceTv)).getText().toString());
        assertEquals("市HK$98.00", ((TextView) first.findViewById(R.id.marketPriceTv)).getText().toString());
        assertEquals("7折", ((TextView) first.findViewById(R.id.discountText)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.headerTitle).getVisibility());
        assertEquals("Egg Rolls", ((TextView) row(5).findViewById(R.id.productNameTv)).getText().toString());
        // A row bound again on screen pads itself, not the window.
        first.setData(new HomeProductItem(), false, 100);
        // The third argument of setData is read as dip, so 100 becomes dip2px(100f) of bottom
        // padding on the row itself, while the window's decor view stays at 0.
        assertEquals(DeviceUtil.dip2px(100f), first.getPaddingBottom());
        assertEquals(0, main.getWindow().getDecorView().getPaddingBottom());

        // The grid holds the three regions and the activity picture.
        HomeGridMenuView grid = (HomeGridMenuView) row(1);
        // The grid holds its own inner RecyclerView with the same id as the feed, and
        // main.findViewById returns the outer list, so the lookup is made from the grid.
        RecyclerView icons = grid.findViewById(R.id.mRecyclerView);
        assertEquals(3, icons.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.findViewById(R.id.activityImage).getVisibility());

        // Taps: a product, the banner's first picture, a grid region.
        first.performClick();
        Intent product = nextFlutterPage();
        assertEquals("cyclient://flutter/product/detail", product.getStringExtra(FlutterBoostActivity.EXTRA_URL));
        assertEquals("P2001", params(product).get("spuId"));

        // The banner's indicator keeps its track width when the page changes.
        ViewPager pager = row(0).findViewById(R.id.bannerViewPager);
        View indicatorTrack = row(0).findViewById(R.id.backgroundView);
        // The track's layout width is read before a page jump and after it, to show that changing
        // pages does not resize it.
        int trackWidth = indicatorTrack.getLayoutParams().width;
        // With smoothScroll false the pager jumps at once, so no animation has to settle before
        // the width is read.
        pager.setCurrentItem(2, false);
        assertEquals(trackWidth, indicatorTrack.getLayoutParams().width);
        // Starting from page 1, a single auto-play step is expected to land on 2 once the display
        // time has elapsed.
        pager.setCurrentItem(1, false);
        // Auto play moves on once the 4 s display time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1, false);
        // A fresh measure and layout after the page change, so that the page view currentPage
        // returns has bounds and can take the click.
        row(0);
        ServerHost.currentPage(pager).performClick();
        Intent banner = nextFlutterPage();
        assertEquals("cyclient://flutter/product/detail", banner.getStringExtra(FlutterBoostActivity.EXTRA_URL));
        assertEquals("P2001", params(banner).get("spuId"));

        // The icon grid is nested and needs its own measure and layout before
        // findViewByPosition(1) returns the second region; AT_MOST lets it size to its content up
        // to 2000 px.
        icons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        icons.layout(0, 0, 1080, 2000);
        icons.getLayoutManager().findViewByPosition(1).performClick();
        Intent region = nextFlutterPage();
        assertEquals("cyclient://flutter/product/category_product_list", region.getStringExtra(FlutterBoostActivity.EXTRA_URL));
        assertEquals("C02", params(region).get("categoryId"));
        assertEquals("Kitchen", params(region).get("categoryName"));
    }

    /**
     * mEnableLoadMore is a private field of SmartRefreshLayout, so it is read by reflection; a
     * missing or renamed field surfaces as IllegalStateException rather than as a false result.
     */
    private static boolean loadMoreOn(SmartRefreshLayout refresh) {
        try {
            java.lang.reflect.Field field = SmartRefreshLayout.class.getDeclaredField("mEnableLoadMore");
            field.setAccessible(true);
            return field.getBoolean(refresh);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void loadMoreAppendsTheLastPageThenStopsAndARefreshStartsOver() {
        openHome();
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        // Twelve items are the banner, the grid and the first page of 10 products.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertTrue(loadMoreOn(refresh));

        // autoLoadMore fetches the next page, which adds the one remaining product for 13 items;
        // once that last page arrives, load-more is expected to turn off.
        refresh.autoLoadMore();
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("Honey Lemon Tea", ((TextView) row(12).findViewById(R.id.productNameTv)).getText().toString());
        assertFalse(loadMoreOn(refresh));

        // A pull once the load-more has settled.
        waitFor(refresh::autoRefresh);
        // The refresh rebuilds the list from the first page, so the count falls back to 12, the
        // banner is row 0 again and load-more is switched back on.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertTrue(row(0) instanceof HomePageBanner);
        assertEquals("Jasmine Green Tea", ((TextView) row(2).findViewById(R.id.productNameTv)).getText().toString());
        assertTrue(loadMoreOn(refresh));
    }

    @Test
    public void anUnreachableServerToastsAndLeavesTheFeedEmpty() {
        // The server is stopped before the activity starts, so the first home request fails: the
        // network error is toasted and no rows are added, not even the banner or the grid.
        session.stop();
        openHome();
        ServerHost.waitForToast("请检查您的网络配置后重试");
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** The corner mask paints its square with the quarter circle cut out. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCornerMaskLeavesAConcaveCorner() {
        // The test runs in native graphics mode so that Canvas draws real pixels into the bitmap;
        // the view is laid out to 120 by 120 because without a layout it would have no size to
        // draw.
        HomeMaskCornerView mask = new HomeMaskCornerView(RuntimeEnvironment.getApplication());
        mask.layout(0, 0, 120, 120);
        Bitmap drawn = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        mask.draw(new Canvas(drawn));
        // (20, 20) lies in the painted part of the square, while (95, 95) lies in the cut-out
        // quarter circle, which must be fully transparent.
        assertEquals(Color.parseColor("#8E836F"), drawn.getPixel(20, 20));
        assertEquals(0, Color.alpha(drawn.getPixel(95, 95)));
    }
}
