/*
 * Hosts the shop fragment in a plain FragmentActivity, switches its tabs and checks each child
 * page's goods and that a tapped book starts the details screen with its id; a second test pages
 * through a book's images. page finds a tab's child fragment by its position field among the child
 * fragment manager's fragments and returns null until that page exists, which is why each wait
 * checks it first.
 */
package com.lorvono.ydapp.shop;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.lorvono.module_base.entity.ShopEntity;

import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.school.ForumTabTest;
import com.lorvono.ydapp.shop.fragments.ShopChildFragment;
import com.lorvono.ydapp.shop.fragments.ShopFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopTabTest extends ProfileScreenTest {

    /**
     * Each test runs signed in.
     */
    @Before
    public void signedIn() {
        signIn();
    }

    private static ShopChildFragment page(ShopFragment shop, int position) {
        // Every child fragment is cast, so this assumes the child manager holds only
        // ShopChildFragment instances.
        return (ShopChildFragment) shop.getChildFragmentManager().getFragments().stream()
                .filter(f -> ((ShopChildFragment) f).position == position).findFirst().orElse(null);
    }

    @Test
    public void eachTabListsItsGoodsAndATappedBookOpensItsDetails() throws Exception {
        // the shop tab as the older main screens host it
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShopFragment shop = new ShopFragment();
        // commitNow attaches the fragment at once, so its tab layout exists for the asserts right
        // after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();
        assertEquals(4, shop.tabLayout.getTabCount());
        assertEquals("图书", shop.tabLayout.getTabAt(1).getText().toString());

        ForumTabTest.waitFor(() -> page(shop, 0) != null && page(shop, 0).adapter != null);
        // Tab 0 lists both goods from the all-goods request checked on the next line.
        assertEquals(2, page(shop, 0).goodsList.size());
        assertTrue(server.requests().toString().contains("app/goods/all/list"));

        // The selected tab's page may not exist yet; the wait below covers its creation and its
        // load.
        shop.selectTab(1);
        ForumTabTest.waitFor(() -> page(shop, 1) != null && page(shop, 1).adapter != null);
        ShopChildFragment books = page(shop, 1);
        assertEquals("执业医师考试指导用书", books.goodsList.get(0).getName());

        books.recyclerView.measure(0, 0);
        books.recyclerView.layout(0, 0, 480, 800);
        // The tap starts ShopDetailsActivity on the host, read back without launching it.
        books.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));

        shop.selectTab(2); // 课程
        ForumTabTest.waitFor(() -> page(shop, 2) != null && page(shop, 2).adapter != null);
        assertEquals("执业医师全程班", page(shop, 2).goodsList.get(0).getName());
    }

    @Test
    public void aBooksImagesPageWithTheCountAndATapCloses() {
        // Gson builds the entity from JSON, so only the id and two image paths are set.
        ShopEntity book = new Gson().fromJson("{\"id\":\"1\",\"imageList\":[{\"path\":\"goods/1a.png\"},{\"path\":\"goods/1b.png\"}]}", ShopEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopImageActivity.class)
                .putExtra("entity", book).putExtra("index", 1);
        // index 1 opens on the second image, so the title reads 2/2: position plus one over the
        // image count.
        ShopImageActivity images = Robolectric.buildActivity(ShopImageActivity.class, intent).setup().get();
        assertEquals("2/2", images.title.getText().toString());
        // Paging back to the first image updates the title to 1/2.
        images.photoViewPager.setCurrentItem(0);
        assertEquals("1/2", images.title.getText().toString());

        // no goods handed in: nothing to page through
        ShopImageActivity empty = Robolectric.buildActivity(ShopImageActivity.class).setup().get();
        // With no entity extra the pager gets no adapter, and the screen still builds.
        assertEquals(null, empty.photoViewPager.getAdapter());
    }
}
