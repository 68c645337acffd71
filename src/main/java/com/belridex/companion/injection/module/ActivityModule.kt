/*
 * Registers a Dagger-generated injector subcomponent for each listed activity class, so that
 * AndroidInjection.inject, called from AppInjector, can find one keyed by the activity's class.
 */
package com.belridex.companion.injection.module

import com.belridex.companion.ui.bookmarks.BookmarksActivity
import com.belridex.companion.ui.help.HelpPageActivity
import com.belridex.companion.ui.infopage.InfoPageActivity
import com.belridex.companion.ui.ip.ManualIpInsertionActivity
import com.belridex.companion.ui.launch.LaunchActivity
import com.belridex.companion.ui.main.MainActivity
import com.belridex.companion.ui.networkstatus.ConnectionErrorActivity
import com.belridex.companion.ui.news.NewsActivity
import com.belridex.companion.ui.pairing.PairingActivity
import com.belridex.companion.ui.pairing.StandByActivity
import com.belridex.companion.ui.programguide.ProgramGuideActivity
import com.belridex.companion.ui.remote.RemoteKeyboardActivity
import com.belridex.companion.ui.screensaver.ScreensaverActivity
import com.belridex.companion.ui.voicehelp.HelpVoiceActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Module that provides the Android injectors of the app activities.
 */
@Module
abstract class ActivityModule {
    //Contributes Android Injectors of App Activities
    @ContributesAndroidInjector
    internal abstract fun contributeBookmarksActivity(): BookmarksActivity

    /**
     * Each injector is keyed by the return type, not the method name; an activity missing from
     * this list has no injector, and AndroidInjection.inject would fail for it.
     */
    @ContributesAndroidInjector
    internal abstract fun contributeHelpPageActivity(): HelpPageActivity

    /**
     * AppInjector only injects activities implementing HasSupportFragmentInjector, so listing an
     * activity here does not by itself cause injection.
     */
    @ContributesAndroidInjector
    internal abstract fun contributeStandByActivity(): StandByActivity

    @ContributesAndroidInjector
    internal abstract fun contributeIpInsertActivity(): ManualIpInsertionActivity

    @ContributesAndroidInjector
    internal abstract fun contributeInfoPageActivity(): InfoPageActivity

    @ContributesAndroidInjector
    internal abstract fun contributeMainActivity(): MainActivity

    /**
     * These injectors carry no scope annotation and list no modules, so their subcomponents offer
     * only the bindings inherited from AppComponent.
     */
    @ContributesAndroidInjector
    internal abstract fun contributeProgramGuideActivity(): ProgramGuideActivity

    @ContributesAndroidInjector
    internal abstract fun contributeRemoteKeyboardActivity(): RemoteKeyboardActivity

    @ContributesAndroidInjector
    internal abstract fun contributeNewsActivity(): NewsActivity

    @ContributesAndroidInjector
    internal abstract fun contributeScreensaverActivity(): ScreensaverActivity

    @ContributesAndroidInjector
    internal abstract fun contributeNoWifiConnectionActivity(): ConnectionErrorActivity

    @ContributesAndroidInjector
    abstract fun contributePairingActivity(): PairingActivity

    @ContributesAndroidInjector
    internal abstract fun contributeHelpVoiceActivity(): HelpVoiceActivity

    /**
     * Listing the same activity class twice, here or in another module of AppComponent, gives a
     * duplicate map key.
     */
    @ContributesAndroidInjector
    abstract fun contributeLaunchActivity(): LaunchActivity
}
