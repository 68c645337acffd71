package com.belridex.companion.ui.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belridex.companion.data.model.ott.Program;
import com.belridex.companion.data.model.ott.Vod;
import com.belridex.companion.data.model.searchengine.LevelCategory;
import com.belridex.companion.data.model.searchengine.SearchItem;
import com.belridex.companion.injection.Injectable;
import com.belridex.companion.injection.module.ViewModelProvider;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import javax.inject.Inject;

/**
 * Base of the app's fragments: injected by AppInjector (Injectable), with the host activity as
 * {@link FragmentNavigation}. MainActivity reads {@link #getTitle()} and {@link #getTabsType()} for
 * its action bar.
 */
public abstract class BaseFragment extends Fragment implements Injectable {

    public static final String ARGS_TITLE = "args_title";
    public static final String ARGS_CONTENT = "args_content";
    public static final String ARGS_CONTENT_ID = "args_content_id";
    public static final String ARGS_CONTENT_TYPE = "args_content_type";
    public static final String ARGS_CONTENT_CALLLETTER = "args_content_callletter";
    public static final String ARGS_CAST = "args_cast";
    public static final String ARGS_CATEGORY_CLASSIFIER = "args_category_classifier";
    public static final String ARGS_CATEGORY_FILTER = "args_category_filter";
    public static final String ARGS_CATEGORY_ORIGIN = "args_category_origin";
    public static final String ARGS_CATEGORY_SCROLL_POSITION = "args_category_scroll_position";
    public static final String ARGS_THEMATIC_CLASSIFIER = "args_thematic_classifier";
    public static final String ARGS_THEMATIC_GENRES = "args_thematic_genres";

    /** A program known by its id (and call letter). */
    public static final int CONTENT_TYPE_PROGRAM = 0;
    /** A VOD known by its id. */
    public static final int CONTENT_TYPE_VOD = 1;
    /** A series known by its id. */
    public static final int CONTENT_TYPE_SERIES = 2;
    /** A program passed whole (ARGS_CONTENT), as the EPG lists hold it. */
    public static final int CONTENT_TYPE_EPG = 3;
    /** A VOD passed whole (ARGS_CONTENT). */
    public static final int CONTENT_TYPE_VOD_KNOWN = 4;
    /** A program known by its title (and call letter). */
    public static final int CONTENT_TYPE_TITLE = 5;

    /** Which tab bar of the main screen shows above a fragment. */
    public enum TabsType {
        NONE, ZAPPING, REMOTE, DISCOVER, SEARCH, SEARCH_TABS
    }

    /** The navigation a fragment asks of its host activity. */
    public interface FragmentNavigation {
        void openInfoFragment(String contentId, int contentType, String callLetter);

        void openInfoFragment(Program content, int contentType);

        void openInfoFragment(Vod content, int contentType);

        void openInfoFragment(SearchItem content, int contentType);

        void closeInfoFragment();

        void openImdbPage(String imdbId);

        void openDiscoverThematicFragment(String thematicTitle, String thematicClassifier, int contentType, List<LevelCategory> genreList);

        void openChannelsAllFragment();

        void launchProgramGuideFragment(String callLetter);

        void launchBookmarks();

        void navigateTo(int bottomNavBarItemId, boolean enableBottomNavigationScroll);

        void navigateToRemote(int selectedTab);

        void enterStandByMode();
    }

    @Inject
    public ViewModelProvider viewModelProvider;

    @Inject
    public SharedPreferences sharedPreferences;

    protected FragmentNavigation fragmentNavigation;

    protected FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentNavigation) {
            fragmentNavigation = (FragmentNavigation) context;
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentNavigation = null;
    }

    public ViewModelProvider getViewModelProvider() {
        return viewModelProvider;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public FragmentNavigation getFragmentNavigation() {
        return fragmentNavigation;
    }

    /** The screen's width in pixels, which the lists size their images by. */
    public int getDeviceWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** The action bar title while this fragment shows; null for none. */
    public String getTitle() {
        return null;
    }

    public TabsType getTabsType() {
        return TabsType.NONE;
    }

    /** Logs the event with each extra as a parameter of the same name and value. */
    public void firebaseLogEvent(String eventString, String... extras) {
        Bundle bundle = new Bundle();
        for (String item : extras) {
            bundle.putString(item, item);
        }
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        }
        mFirebaseAnalytics.logEvent(eventString, bundle);
    }
}
