/*
 * Robolectric tests follow a search from the input screen to the result list. The input screen
 * passes the keyword in the key_word extra and finishes. The result screen pages matching shops
 * from the server into a BaseQuickAdapter, and a tapped row opens a Flutter shop page and records
 * a storeEvent on the server. Each test builds its own activities, and ServerHost.waitFor polls
 * until the asynchronous answers have reached the adapter. An empty keyword is refused before any
 * screen starts, and a keyword with no matches leaves the list empty with no toast.
 */
package com.elvovia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.elvovia.R;
import com.elvovia.ServerHost;
import com.elvovia.network.model.RecommendShop;
import com.elvovia.viewmodel.RecommendViewModel;
import com.fentafen.flutter.CFlutterActivity;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** J32: SearchInputActivity hands a keyword to SearchResultOverseaActivity, which pages shops from homeRecommend. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultOverseaActivityTest {
    @Rule
    public final ServerHost host = new ServerHost();

    /** Types the keyword, taps "search" and returns the intent the input screen started. */
    private Intent search(SearchInputActivity input, String keyword) {
        ((EditText) input.findViewById(R.id.searchEditView)).setText(keyword);
        input.findViewById(R.id.searchButton).performClick();
        ServerHost.waitFor("the tap", () -> true);
        // When the tap started nothing, getNextStartedActivity yields null; the empty-keyword test
        // asserts exactly that.
        return shadowOf(input).getNextStartedActivity();
    }

    private static RecyclerView list(SearchResultOverseaActivity results) {
        return results.findViewById(R.id.mRecyclerView);
    }

    /**
     * The cast is unchecked because the RecyclerView only knows a plain Adapter, while the
     * screen's adapter is expected to hold RecommendShop rows.
     */
    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<RecommendShop, ?> adapter(SearchResultOverseaActivity results) {
        return (BaseQuickAdapter<RecommendShop, ?>) list(results).getAdapter();
    }

    private static SearchResultOverseaActivity open(Intent intent) {
        return Robolectric.buildActivity(SearchResultOverseaActivity.class, intent).setup().get();
    }

    @Test
    public void keywordListsMatchingShopsPagesThroughAndOpensATappedShop() {
        SearchInputActivity input = Robolectric.buildActivity(SearchInputActivity.class).setup().get();
        Intent next = search(input, "tea");
        assertEquals(new ComponentName(host.app, SearchResultOverseaActivity.class), next.getComponent());
        assertEquals("tea", next.getStringExtra("key_word"));
        assertTrue(input.isFinishing());

        SearchResultOverseaActivity results = open(next);
        // The first page holds 20 shops. Waiting for that exact size keeps the asserts below from
        // reading a partly filled list.
        ServerHost.waitFor("the first page", () -> adapter(results).getData().size() == 20);
        List<String> screen = ServerHost.texts(list(results));
        assertTrue(screen.toString(), screen.contains("Harbour Tea House"));
        assertTrue(screen.toString(), screen.contains("12 Queen's Road Central, Hong Kong"));
        // This shop does not match "tea", so it must not be among the texts on screen.
        assertFalse(screen.contains("Kowloon Kitchenware"));
        // Complete rather than End means more pages may still follow this one.
        assertEquals(LoadMoreStatus.Complete, adapter(results).getLoadMoreModule().getLoadMoreStatus());

        // Scrolling to the end asks for page 2: the last of the 21 tea shops, then paging ends.
        list(results).scrollToPosition(adapter(results).getItemCount() - 1);
        // The second page adds only one shop, bringing the total to 21. That is why the last shop
        // sits at index 20.
        ServerHost.waitFor("the second page", () -> adapter(results).getData().size() == 21);
        assertEquals("Oolong Tea Depot", adapter(results).getData().get(20).getStoreName());
        // Every loaded name must contain the keyword once the name is lower-cased, whichever page
        // it came from.
        for (RecommendShop shop : adapter(results).getData()) {
            assertTrue(shop.getStoreName(), shop.getStoreName().toLowerCase().contains("tea"));
        }
        // Paging stops only after the short second page, when the status turns End.
        ServerHost.waitFor("the end of paging",
                () -> adapter(results).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);

        // A tap on a shop opens the Flutter shop page with its storeNo and logs the click.
        list(results).scrollToPosition(0);
        // After scrolling back, row 0 may not have a view holder yet, so the test waits for one
        // before clicking its view.
        ServerHost.waitFor("the first row", () -> list(results).findViewHolderForAdapterPosition(0) != null);
        list(results).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent shop = shadowOf(results).getNextStartedActivity();
        assertNotNull(shop);
        assertEquals(new ComponentName(host.app, CFlutterActivity.class), shop.getComponent());
        assertEquals("cyclient://flutter/shop/detail", shop.getStringExtra(FlutterBoostActivity.EXTRA_URL));
        // The route params travel as a serializable map extra. S1001 is the storeNo of the first
        // row.
        assertEquals("S1001", ((Map<?, ?>) shop.getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAM)).get("storeNo"));
        // The click event reaches the server asynchronously, hence the wait before reading it.
        ServerHost.waitFor("the click event", () -> !host.server.biEvents("storeEvent").isEmpty());
        assertEquals("S1001", host.server.biEvents("storeEvent").get(0).get("storeNo"));
    }

    @Test
    public void anEmptyKeywordIsRefusedOnTheInputScreen() {
        SearchInputActivity input = Robolectric.buildActivity(SearchInputActivity.class).setup().get();
        assertNull(search(input, ""));
        assertEquals("请输入搜索内容", ServerHost.lastToast());
        // With an empty keyword only a toast appears: no activity is started and the input screen
        // stays open.
        assertFalse(input.isFinishing());
    }

    @Test
    public void aKeywordWithoutMatchesShowsAnEmptyList() {
        SearchResultOverseaActivity results = open(new Intent(host.app, SearchResultOverseaActivity.class)
                .putExtra("key_word", "zzz"));
        // Answered with no records: an empty list without a load-more footer, and no failure toast.
        RecommendViewModel model = new ViewModelProvider(results).get(RecommendViewModel.class);
        // ViewModelProvider with the screen as owner returns the screen's own RecommendViewModel.
        // Its live data turning non-null therefore means the screen has received its answer.
        ServerHost.waitFor("the answer", () -> model.getData().getValue() != null);
        assertEquals(0, model.getData().getValue().getTotal());
        assertEquals(0, adapter(results).getItemCount());
        // No child views at all means no load-more footer row was added either.
        assertEquals(0, list(results).getChildCount());
        // A null last toast shows that an answer with zero records is not handled as a failure.
        assertNull(ServerHost.lastToast());
    }
}
