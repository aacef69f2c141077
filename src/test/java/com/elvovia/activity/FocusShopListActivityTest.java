/*
 * Tests FocusShopListActivity in three modes picked by the int "params" extra: 1 for favourites, 2
 * for followed shops and 3 for browsing history, as the asserted header titles show. Each test
 * logs in through ServerHost, opens the screen, and waits on the adapter's data and load-more
 * status. It then acts either through edit mode and the bottom bar or through a row's delete
 * button. The result is checked on the server through blocking AppApi calls, so the check does not
 * depend on what the screen shows.
 */
package com.elvovia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.elvovia.Config;
import com.elvovia.R;
import com.elvovia.ServerHost;
import com.elvovia.base.CommonHeader;
import com.elvovia.network.api.AppApi;
import com.elvovia.network.model.FavProduct;
import com.elvovia.network.model.FavProductContent;
import com.elvovia.network.model.FocusShop;
import com.elvovia.network.model.FocusShopContent;
import com.selrovia.app.network.httpclient.RTHttpClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J33: FocusShopListActivity by its "params" (1 favourites, 2 followed shops, 3 history) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FocusShopListActivityTest {
    /**
     * A fresh ServerHost for each test. The login each test makes decides which seeded lists the
     * screen and the AppApi calls see.
     */
    @Rule
    public final ServerHost host = new ServerHost();

    /**
     * setup() runs through resume, so the first page request starts before this returns.
     */
    private static FocusShopListActivity open(int params) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FocusShopListActivity.class)
                .putExtra("params", params);
        return Robolectric.buildActivity(FocusShopListActivity.class, intent).setup().get();
    }

    private static RecyclerView list(FocusShopListActivity a) {
        return a.findViewById(R.id.recyclerView);
    }

    private static BaseQuickAdapter<?, ?> adapter(FocusShopListActivity a) {
        // Cast to BaseQuickAdapter to reach getData() and the load-more module.
        return (BaseQuickAdapter<?, ?>) list(a).getAdapter();
    }

    private static LoadMoreStatus paging(FocusShopListActivity a) {
        // Complete means a page arrived and more may follow. End means the server has no further
        // pages.
        return adapter(a).getLoadMoreModule().getLoadMoreStatus();
    }

    /** The bound row at an adapter position (scrolled into view first). */
    private static View row(FocusShopListActivity a, int position) {
        // RecyclerView binds holders only for laid-out positions, and
        // findViewHolderForAdapterPosition returns null for others. So the method scrolls first
        // and then waits for the holder.
        list(a).scrollToPosition(position);
        ServerHost.waitFor("row " + position, () -> list(a).findViewHolderForAdapterPosition(position) != null);
        return list(a).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapEdit(FocusShopListActivity a) {
        ((CommonHeader) a.findViewById(R.id.mHeader)).getRightTextButton().performClick();
        ServerHost.waitFor("edit mode", () -> true);
    }

    private static String deleteButton(FocusShopListActivity a) {
        // The label carries the number of chosen rows, for example "Delete(4)".
        return ((TextView) a.findViewById(R.id.submitCancelAllButton)).getText().toString();
    }

    private static Map<String, Object> allOnOnePage() {
        Map<String, Object> p = new HashMap<>();
        // A page size of 50 lets one request return every item, for example all eleven favourites,
        // so the server checks see the whole list.
        p.put("pageSize", "50");
        return p;
    }

    /** What the server now holds for the logged-in user. */
    private static List<String> serverFavourites() {
        List<String> out = new ArrayList<>();
        // Calls the server directly with the app's HTTP client. toBlocking().first() waits for the
        // single response and keeps only its content.
        FavProductContent c = RTHttpClient.create(AppApi.class, Config.hostUrl()).queryFavProduct(allOnOnePage()).toBlocking().first().content;
        for (FavProduct p : c.getList()) out.add(p.getSpuSn());
        return out;
    }

    private static List<String> serverHistory() {
        List<String> out = new ArrayList<>();
        FavProductContent c = RTHttpClient.create(AppApi.class, Config.hostUrl()).productHistory(allOnOnePage()).toBlocking().first().content;
        for (FavProduct p : c.getList()) out.add(p.getSpuSn());
        return out;
    }

    private static List<String> serverFollowed() {
        List<String> out = new ArrayList<>();
        FocusShopContent c = RTHttpClient.create(AppApi.class, Config.hostUrl()).focusShopList(allOnOnePage()).toBlocking().first().content;
        for (FocusShop s : c.getList()) out.add(s.getStoreNo());
        return out;
    }

    @Test
    public void favouritesPageThroughAndABatchDeleteRemovesTheChosenOnesOnTheServer() {
        // The assertions below depend on this account holding eleven favourites, so the first page
        // holds ten and page 2 holds the eleventh.
        host.login("852", "61234567", "hello5678");   // 11 seeded favourites
        FocusShopListActivity a = open(1);
        assertEquals("My favourites", ((TextView) a.findViewById(R.id.common_header_title)).getText().toString());
        ServerHost.waitFor("the first page", () -> adapter(a).getData().size() >= 10);
        // One full page has loaded, so paging has not ended yet.
        assertEquals(LoadMoreStatus.Complete, paging(a));
        List<String> first = ServerHost.texts(row(a, 0));
        assertTrue(first.toString(), first.contains("Oolong Sampler"));
        assertTrue(first.toString(), first.contains("HK$158.00"));

        // The end of the list loads page 2 (the eleventh favourite), then paging ends.
        list(a).scrollToPosition(adapter(a).getItemCount() - 1);
        ServerHost.waitFor("the second page", () -> paging(a) == LoadMoreStatus.End);
        assertTrue(ServerHost.texts(row(a, 10)).contains("Chrysanthemum Buds"));
        // Outside edit mode the bottom bar with the delete button stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.bottomView).getVisibility());

        // Edit, choose the first two rows, delete them.
        tapEdit(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottomView).getVisibility());
        // In edit mode, tapping a row's content toggles whether it is chosen. Here rows 0 and 1
        // are chosen.
        row(a, 0).findViewById(R.id.layout_content).performClick();
        row(a, 1).findViewById(R.id.layout_content).performClick();
        assertEquals("Remove from favourites(2)", deleteButton(a));
        a.findViewById(R.id.submitCancelAllButton).performClick();
        // After the delete the list reloads from page 1. The nine that remain fit on one page, so
        // paging ends at once.
        ServerHost.waitFor("the reload", () -> adapter(a).getData().size() == 9 && paging(a) == LoadMoreStatus.End);

        // The two rows removed were the first two shown. The server keeps the other nine in this
        // order.
        assertEquals(Arrays.asList("P2104", "P2003", "P2101", "P2002", "P2105", "P2001", "P2102", "P2004", "P2103"), serverFavourites());
        assertFalse(ServerHost.texts(list(a)).contains("Oolong Sampler"));
        // A successful delete leaves edit mode, so the bottom bar hides again.
        assertEquals(View.GONE, a.findViewById(R.id.bottomView).getVisibility());
    }

    @Test
    public void deletingWithNothingSelectedSendsNothing() {
        // This account has three favourites, so a single page holds them all.
        host.login("86", "13800000001", "pass1234");
        FocusShopListActivity a = open(1);
        ServerHost.waitFor("the list", () -> adapter(a).getData().size() == 3);
        tapEdit(a);
        // With nothing chosen, the delete only shows a toast and sends no request.
        a.findViewById(R.id.submitCancelAllButton).performClick();
        assertEquals("请先选择", ServerHost.lastToast());
        assertEquals(Arrays.asList("P2001", "P2003", "P2004"), serverFavourites());
        // The screen stays in edit mode after the refused delete.
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottomView).getVisibility());
    }

    @Test
    public void followedShopsShowTheirStateAndASwipedDeleteUnfollowsOne() {
        host.login("86", "13800000001", "pass1234");
        FocusShopListActivity a = open(2);
        assertEquals("Followed shops", ((TextView) a.findViewById(R.id.common_header_title)).getText().toString());
        // Three shops: one page, so paging is over at once.
        ServerHost.waitFor("the list", () -> adapter(a).getData().size() == 3 && paging(a) == LoadMoreStatus.End);
        // Each shop row shows its name, follower count and open state.
        assertTrue(ServerHost.texts(row(a, 0)).containsAll(Arrays.asList("Harbour Tea House", "1000+人关注", "营业中")));
        assertTrue(ServerHost.texts(row(a, 2)).containsAll(Arrays.asList("Peak Snacks", "已关店")));

        // The row's own delete button unfollows that shop at once, without edit mode or a count.
        row(a, 0).findViewById(R.id.tv_delete_button).performClick();
        ServerHost.waitFor("the reload", () -> adapter(a).getData().size() == 2);
        assertEquals(Arrays.asList("S1002", "S1003"), serverFollowed());
        // The unfollow is also recorded as a storeEvent with behaviorTypeEnum CANCEL_FOLLOW.
        assertEquals("CANCEL_FOLLOW", host.server.biEvents("storeEvent").get(0).get("behaviorTypeEnum"));
    }

    @Test
    public void historySelectAllThenDeleteEmptiesIt() {
        host.login("86", "13800000001", "pass1234");
        FocusShopListActivity a = open(3);
        assertEquals("Browsing history", ((TextView) a.findViewById(R.id.common_header_title)).getText().toString());
        ServerHost.waitFor("the list", () -> adapter(a).getData().size() == 4);
        tapEdit(a);
        // Select all chooses all four history rows. The label's count shows the choice.
        a.findViewById(R.id.mSelectAllButton).performClick();
        assertEquals("Delete(4)", deleteButton(a));
        a.findViewById(R.id.submitCancelAllButton).performClick();
        // The list reloads empty after the delete.
        ServerHost.waitFor("the reload", () -> adapter(a).getData().size() == 0);
        assertTrue(serverHistory().isEmpty());
    }
}
