/*
 * Robolectric tests host HomeFragment in a HostActivity and check the widget list it builds from
 * the server's answer: a carousel, a grid menu and a tab menu, in that order. widgetView scrolls a
 * position into view and waits for its holder, because RecyclerView binds only rows it has laid
 * out. Each tap is checked through the next intent the activity started, so the asserts follow tap
 * order. The second test stops the server first and expects a failure toast and an empty widget
 * list.
 */
package com.elvovia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.elvovia.HostActivity;
import com.elvovia.R;
import com.elvovia.ServerHost;
import com.elvovia.activity.SearchInputActivity;
import com.elvovia.activity.WebOverseaActivity;
import com.elvovia.base.HTabLayout;
import com.elvovia.home.RecommendScrollFragment;
import com.elvovia.home.view.HomeCarouselView;
import com.elvovia.home.view.HomeGridMenuView;
import com.elvovia.home.view.RecommendScrollView;
import com.elvovia.home.view.RecommendShopView;
import com.elvovia.network.model.HomeWidget;
import com.fentafen.flutter.CFlutterActivity;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** J34: the older widget-list home, HomeFragment, hosted in a test activity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public final ServerHost host = new ServerHost();

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<HomeWidget<?>, ?> widgets(HomeFragment f) {
        // The cast is unchecked because the adapter is expected to hold HomeWidget rows.
        return (BaseQuickAdapter<HomeWidget<?>, ?>) ((RecyclerView) f.requireView().findViewById(R.id.mRecyclerView)).getAdapter();
    }

    private static View widgetView(HomeFragment f, int position) {
        RecyclerView list = f.requireView().findViewById(R.id.mRecyclerView);
        list.scrollToPosition(position);
        // A row exists only once it is laid out after the scroll, so the test waits until this
        // position has a holder.
        ServerHost.waitFor("widget " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsTheServersWidgetsAndTheirTapsOpenTheirPages() {
        HomeFragment home = new HomeFragment();
        HostActivity activity = HostActivity.host(home);
        // The server answers with three widgets. Waiting for that size keeps the later reads off a
        // partly built list.
        ServerHost.waitFor("the widgets", () -> widgets(home).getData().size() == 3);
        List<String> names = new ArrayList<>();
        for (HomeWidget<?> w : widgets(home).getData()) names.add(w.getName());
        assertEquals(Arrays.asList("HomeCarousel", "GridMenu", "TabMenu"), names);

        // Carousel: the two server images (plus the two loop pages); a tap opens the first one's page.
        HomeCarouselView carousel = (HomeCarouselView) widgetView(home, 0);
        ViewPager banner = carousel.findViewById(R.id.bannerViewPager);
        assertEquals(4, banner.getAdapter().getCount());
        // The tap lands on the page currently shown, and the asserts below tie it to the spring
        // page url.
        ServerHost.currentPage(banner).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(host.app, WebOverseaActivity.class), web.getComponent());
        assertEquals(host.server.baseUrl() + "pages/spring", web.getStringExtra("url"));

        // Grid menu: one cell per server category; a tap opens the category route with its params.
        HomeGridMenuView grid = (HomeGridMenuView) widgetView(home, 1);
        RecyclerView cells = grid.findViewById(R.id.mRecyclerView);
        assertEquals(3, cells.getAdapter().getItemCount());
        // The first laid-out cell is the category with id C01, named Tea.
        cells.getChildAt(0).performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(host.app, CFlutterActivity.class), category.getComponent());
        assertEquals("cyclient://flutter/product/category_product_list", category.getStringExtra(FlutterBoostActivity.EXTRA_URL));
        Map<?, ?> params = (Map<?, ?>) category.getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAM);
        assertEquals("C01", params.get("categoryId"));
        assertEquals("Tea", params.get("categoryName"));

        // Tab menu: one tab per category, each page a RecommendScrollFragment of recommended shops.
        RecommendScrollView tabs = (RecommendScrollView) widgetView(home, 2);
        HTabLayout tabLayout = tabs.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        // getText returns a CharSequence, so String.valueOf turns it into a string the list
        // comparison can use.
        for (int i = 0; i < tabLayout.getTabCount(); i++) titles.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        assertEquals(Arrays.asList("Tea", "Kitchen", "Snacks"), titles);
        // The wait checks three things in turn: a resumed page, its view, and at least one shop in
        // its adapter. Each becomes available only after the one before it.
        ServerHost.waitFor("a recommendation page", () -> firstPage(home) != null
                && firstPage(home).getView() != null
                && ((RecyclerView) firstPage(home).requireView().findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() > 0);
        RecyclerView shops = firstPage(home).requireView().findViewById(R.id.mRecyclerView);
        ServerHost.waitFor("the shop tiles", () -> shops.getChildCount() > 0);
        assertTrue(shops.getChildAt(0) instanceof RecommendShopView);
        assertTrue(ServerHost.texts(shops).contains("Harbour Tea House"));
        // The page loads the next shops when scrolled to its end, then stops at the last page.
        BaseQuickAdapter<?, ?> tiles = (BaseQuickAdapter<?, ?>) shops.getAdapter();
        // The first request brings 20 shops. The next brings 3 more, for 23 in all, after which
        // the status turns End.
        assertEquals(20, tiles.getData().size());
        shops.scrollToPosition(tiles.getItemCount() - 1);
        ServerHost.waitFor("the next shops", () -> tiles.getData().size() == 23
                && tiles.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);

        // The search bar opens the search page.
        home.requireView().findViewById(R.id.searchView).performClick();
        // The search bar's intent is the next one left after the earlier taps were each read.
        assertEquals(new ComponentName(host.app, SearchInputActivity.class), shadowOf(activity).getNextStartedActivity().getComponent());
    }

    /**
     * The isResumed check picks the tab page currently shown rather than one created but not
     * resumed. It returns null before any page is resumed.
     */
    private static RecommendScrollFragment firstPage(HomeFragment home) {
        for (androidx.fragment.app.Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof RecommendScrollFragment && f.isResumed()) return (RecommendScrollFragment) f;
        }
        return null;
    }

    @Test
    public void withoutAnAnswerTheHomeToastsTheFailureAndShowsNoWidgets() {
        // With the server stopped, the widget request fails.
        host.stop();
        HomeFragment home = new HomeFragment();
        HostActivity.host(home);
        ServerHost.waitFor("the failure", () -> "Operation failed, please try again".equals(ServerHost.lastToast()));
        // The adapter stays empty after the failure.
        assertEquals(0, widgets(home).getData().size());
    }
}
