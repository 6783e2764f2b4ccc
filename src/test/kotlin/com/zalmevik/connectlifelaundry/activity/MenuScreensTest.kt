/*
 * Tests the Menu tab's screens against a CloudServer as the seed user, checking both the screens
 * and the profile the server stores. The screens are profile details and photo, address book,
 * phone contacts, password change, account deletion and the about page. MenuHostActivity holds a
 * MenuFragment, so each test starts from the menu without MainActivity. setUp waits until the menu
 * shows the user's name, which means the profile has loaded. Screens are opened by clicking an
 * entry and building the intent that the click started. closed() waits for a screen to finish and
 * then destroys it, because Robolectric leaves finishing activities alive until the test ends
 * them.
 */
package com.zalmevik.connectlifelaundry.activity

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.example.businessbase.AskoViewModelProvider
import com.example.businessbase.BaseAskoVMActivity
import com.example.dialog.AlertDialog
import com.example.fragment.MenuFragment
import com.example.utils.Constant
import com.example.widget.EditLayoutPwd
import com.example.widget.TextLayout
import com.zalmevik.connect_life.app_account.activity.LoginFirstActivity
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.hismart.signInSeedUser
import com.zalmevik.connect_life.hismart.sql.account.LoginUserInfoRoom
import com.zalmevik.connect_life.hismart.forgetLastClick
import com.zalmevik.connect_life.hismart.startCloud
import com.zalmevik.connect_life.hismart.waitUntil
import com.zalmevik.connect_life.server.CloudServer
import com.zalmevik.connectlifelaundry.MainApplication
import com.zalmevik.connectlifelaundry.R
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Holds the Menu tab as MainActivity does. */
class MenuHostActivity : BaseAskoVMActivity() {
    /**
     * Uses activity_main as its layout, and the fragment is added to android.R.id.content on top
     * of it.
     */
    override fun bindLayout() = R.layout.activity_main

    override fun initWidgets() {
        super.initWidgets()
        // commitNow adds the fragment at once, so its views exist when setup() returns.
        supportFragmentManager.beginTransaction().add(android.R.id.content, MenuFragment()).commitNow()
    }
}

/** The Menu tab and its screens against the cloud server stand-in, as the seed user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MenuScreensTest {
    private lateinit var server: CloudServer
    private lateinit var hostScreen: ActivityController<MenuHostActivity>
    private val host get() = hostScreen.get()
    /**
     * Looked up again on every use, so each check reads the server's current profile for customer
     * 1001. getValue throws if that profile is gone.
     */
    private val profile get() = server.state.profiles.getValue("1001")

    @Before
    fun setUp() {
        server = startCloud()
        ARouter.init(RuntimeEnvironment.getApplication())
        signInSeedUser()
        AskoViewModelProvider.clearAskoViewModel()
        // The host is rebuilt for every test, so each test starts from a fresh menu.
        hostScreen = Robolectric.buildActivity(MenuHostActivity::class.java).setup()
        // The name appears only once the profile has loaded, so later screens start from loaded
        // data.
        waitUntil { text(host, R.id.mTvName) == "Anna Berg" }
    }

    @After
    fun tearDown() {
        AskoViewModelProvider.clearAskoViewModel()
        server.shutdown()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The text of the toast shown last (ToastUtils shows it in a view of its own). */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * performClick returns false when the view has no click listener, so the assert catches a tap
     * on a view that does nothing.
     */
    private fun click(activity: Activity, id: Int) = assertTrue(activity.findViewById<View>(id).performClick())

    /** The screen the activity started last, created and resumed. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): ActivityController<T> {
        // Takes the intent off the queue, so each call moves on to the next started screen.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** Opens a screen from the menu. */
    private fun <T : Activity> menu(id: Int, type: Class<T>): ActivityController<T> {
        click(host, id)
        return next(host, type)
    }

    /** Submits the options picker laid over the activity: its first choice. */
    private fun pickFirst(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // Takes the last view added to the content frame, then its first child, then that child's
        // first child, and clicks the second view in it. The helper depends on exactly this
        // nesting.
        val panel = (content.getChildAt(content.childCount - 1) as ViewGroup).getChildAt(0) as ViewGroup
        (panel.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
    }

    /** Waits until the screen has finished and ends it, as the system does. */
    private fun <T : Activity> ActivityController<T>.closed() {
        waitUntil { get().isFinishing }
        // The lifecycle calls are made here because finish() on its own only marks the activity
        // finishing.
        pause().stop().destroy()
    }

    /**
     * Checks the application's queue, where router navigation lands. Each call takes one intent,
     * so inside waitUntil it checks each started intent in turn.
     */
    private fun openedByRouter(type: Class<*>) =
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className == type.name

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun nameChangedAndNewPhotoShownInTheMenu() {
        val detailsScreen = menu(R.id.mDetails, MyDetailsActivity::class.java)
        val details = detailsScreen.get()
        // the album, as the system hands back the picked picture
        shadowOf(details.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(details, R.id.mDetailsIvPhoto)
        // The album choice is taken from the popup window shown last by the photo tap.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.tvSelectFromAlbum).performClick()
        // The pick request is kept, so receiveResult answers the same request the screen made.
        val pick = shadowOf(details).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val picture = File(details.cacheDir, "picked.jpg")
        // A 40 by 40 bitmap encoded as JPEG at quality 90 gives the screen a real file behind the
        // returned URI.
        picture.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(details).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The server stores the uploaded photo in photoUrl as a base64 JPEG data URL.
        waitUntil { profile.get("photoUrl").asString.startsWith("data:image/jpeg;base64,") }
        // The menu, still alive under the details screen, shows the new photo as a BitmapDrawable.
        waitUntil { host.findViewById<ImageView>(R.id.mIvPhoto).drawable is BitmapDrawable }

        details.findViewById<TextLayout>(R.id.mFirstName).setText("Annika")
        click(details, R.id.tvSave)
        detailsScreen.closed()
        // The name change reaches the server only once the screen has saved and finished.
        assertEquals("Annika", profile.get("firstName").asString)
        // the birthday, not picked on this screen, stays
        assertEquals("1990-04-12", profile.get("birthDate").asString)
        // A canceled result for the details screen is delivered to the host by hand, and the wait
        // below expects the menu to show the new name after it.
        shadowOf(host).receiveResult(Intent(host, MyDetailsActivity::class.java), Activity.RESULT_CANCELED, null)
        waitUntil { text(host, R.id.mTvName) == "Annika Berg" }
    }

    @Test
    fun addressAddedEditedAndTheLastOneNotDeleted() {
        val book = menu(R.id.mAddressBook, AddressBookActivity::class.java)
        click(book.get(), R.id.mTvAddressBook)
        val addScreen = next(book.get(), AddNewAddressBooktActivity::class.java)
        val add = addScreen.get()
        // Waits for the region list, so the country picker has choices when it opens.
        waitUntil { AskoViewModelProvider.getAskoViewModel(add).regionByLangLiveData.value != null }
        add.findViewById<TextLayout>(R.id.mAdressType).setText("HOME")
        add.findViewById<TextLayout>(R.id.mEtStreet).setText("Rosenstrasse")
        add.findViewById<TextLayout>(R.id.mEtHouseNum).setText("8")
        add.findViewById<TextLayout>(R.id.mEtPostalCode).setText("80331")
        add.findViewById<TextLayout>(R.id.mEtCity).setText("Munich")
        click(add, R.id.mTvCountry)
        // Submits the first country choice. The server's stored value for it is checked below.
        pickFirst(add)
        // the address lookup finds the street among the places the stand-in knows
        waitUntil { add.findViewById<TextLayout>(R.id.mEtGps).text == "48.136600,11.574800" }
        // Saving after the coordinates appear means the saved address carries gpsInfo.
        click(add, R.id.mTvSave)
        addScreen.closed()
        // The seed profile holds one address, so the new one is at index 1.
        assertEquals(2, profile.getAsJsonArray("addresses").size())
        val added = profile.getAsJsonArray("addresses")[1].asJsonObject
        assertEquals("BY", added.get("country").asString)
        assertEquals("48.1366", added.getAsJsonObject("gpsInfo").get("latitude").asString)

        // Pausing and resuming the address book makes it show the server's list again, now with
        // two entries.
        book.pause().resume()
        val list = book.get().findViewById<RecyclerView>(R.id.mRecyclerView)
        // Scrolling first gives the second row a laid-out view holder to click.
        list.scrollToPosition(1)
        waitUntil { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val edit = next(book.get(), EditAddressBooktActivity::class.java)
        edit.get().findViewById<TextLayout>(R.id.mEtHouseNum).setText("8a")
        click(edit.get(), R.id.mTvSave)
        edit.closed()
        assertEquals("8a", profile.getAsJsonArray("addresses")[1].asJsonObject.get("houseNumber").asString)

        // delete the first, then the last one is refused
        val first = Intent(book.get(), EditAddressBooktActivity::class.java).putExtra("type", Constant.MODIFY_TYPE).putExtra("item", 0)
        // This intent opens EditAddressBooktActivity in modify mode on the address at index 0.
        val delete = Robolectric.buildActivity(EditAddressBooktActivity::class.java, first).setup()
        click(delete.get(), R.id.mTvDelete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getView<View>(R.id.mTvOk).performClick()
        delete.closed()
        // Only the added address remains, so the delete removed index 0.
        assertEquals("Rosenstrasse", profile.getAsJsonArray("addresses").single().asJsonObject.get("street").asString)
        // The same intent now opens the only address left. Deleting it is refused with a toast,
        // and the count stays at 1.
        val last = Robolectric.buildActivity(EditAddressBooktActivity::class.java, first).setup().get()
        click(last, R.id.mTvDelete)
        assertEquals(last.getString(R.string.address_limit), toast())
        assertEquals(1, profile.getAsJsonArray("addresses").size())
    }

    @Test
    fun phoneNumberAdded() {
        val contacts = menu(R.id.mPhoneContact, PhoneContactActivity::class.java)
        click(contacts.get(), R.id.mAddNewPhoneNumber)
        val edit = next(contacts.get(), EditPhoneContactActivity::class.java)
        click(edit.get(), R.id.mType)
        // The type picker's first choice is stored as MOBILE, as checked below.
        pickFirst(edit.get())
        edit.get().findViewById<TextLayout>(R.id.mMboileNum).setText("+49 171 7654321")
        click(edit.get(), R.id.mSwitch)
        click(edit.get(), R.id.mSave)
        edit.closed()
        val numbers = profile.getAsJsonArray("phoneNumbers")
        // The existing number keeps defaultNumber 1 and the new one is stored with 0, after one
        // tap on the switch.
        assertEquals(listOf("+49 170 1234567" to 1, "+49 171 7654321" to 0), numbers.map {
            it.asJsonObject.get("number").asString to it.asJsonObject.get("defaultNumber").asInt
        })
        assertEquals("MOBILE", numbers[1].asJsonObject.get("type").asString)
        // Resuming makes the contacts list show both numbers the server now holds.
        contacts.pause().resume()
        assertEquals(2, contacts.get().findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount)
    }

    /**
     * The repeat field gets the new password as well, so the only thing that can be wrong is the
     * current password.
     */
    private fun changePassword(screen: Activity, current: String, new: String) {
        screen.findViewById<EditLayoutPwd>(R.id.mOldPwd).setText(current)
        screen.findViewById<EditLayoutPwd>(R.id.mNewPwd).setText(new)
        screen.findViewById<EditLayoutPwd>(R.id.mRepeatNewPwd).setText(new)
        click(screen, R.id.tvSave)
    }

    @Test
    @Config(application = MainApplication::class) // the sign-in starts the token's background work
    fun passwordChangedAfterAWrongCurrentOneIsRefusedAndTheNewOneSignsIn() {
        val privacy = menu(R.id.mPrivacy, PrivacyActivity::class.java).get()
        click(privacy, R.id.mTvChangePwd)
        val screen = next(privacy, ChangePwdActivity::class.java).get()
        changePassword(screen, "Wrong#2024", "Folded#2025")
        // A wrong current password shows its error on til_current and leaves the stored password
        // unchanged.
        waitUntil { screen.findViewById<View>(R.id.til_current).visibility == View.VISIBLE }
        assertEquals(screen.getString(R.string.original_password_fail), text(screen, R.id.til_current))
        assertEquals("Laundry#2024", server.state.accounts.single().password)

        changePassword(screen, "Laundry#2024", "Folded#2025")
        // Waits for the server's change first, and then for the app to route to login.
        waitUntil { server.state.accounts.single().password == "Folded#2025" }
        waitUntil { openedByRouter(LoginFirstActivity::class.java) }

        // the menu's screen is gone; signed in with the new password, the new main screen loads
        hostScreen.closed()
        // what earlier tests left: their anonymous session and their last tap (on a clock that starts again with each test)
        AppConfig.anonymousLoginToken = ""
        forgetLastClick()
        // Signing in with the new password can succeed only if the server took the change.
        val login = Robolectric.buildActivity(LoginFirstActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.edit_email).setText("anna.berg@example.com")
        login.findViewById<EditText>(R.id.edit_password).setText("Folded#2025")
        click(login, R.id.sign_in)
        // Peeking leaves the intent queued, so next() below still finds it.
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        val main = next(login, MainActivity::class.java).get()
        waitUntil { text(main, R.id.mTvName) == "Anna Berg" }
    }

    @Test
    fun accountDeletedAfterAWrongThenARightPasswordWithTheDataLinkOpened() {
        // A local login record for customer 1001 is stored, so the test can check that deleting
        // the account removes it.
        val users = LoginUserInfoRoom.loginUserInfoProvider()
        users.insert(LoginUserInfoRoom.LoginUserInfo().apply { customer_id = "1001"; email = "anna.berg@example.com" })
        val privacy = menu(R.id.mPrivacy, PrivacyActivity::class.java).get()
        click(privacy, R.id.mTvDelAccount)
        (ShadowDialog.getLatestDialog() as AlertDialog).getView<View>(R.id.tv_confirm).performClick()
        // The confirm dialog's tap leads to DeleteAccountActivity.
        val screen = next(privacy, DeleteAccountActivity::class.java).get()
        // Waits until tmpUrl is set before tapping the data link.
        waitUntil { screen.tmpUrl.isNotEmpty() }
        click(screen, R.id.linear_pdf)
        // The link opens through a chooser, and the browser intent is the EXTRA_INTENT inside it.
        val browser = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // The address starts with server.url, so the link is built from the server this test runs.
        assertTrue(browser.dataString!!.startsWith(server.url + "clife-svc/user_data"))

        click(screen, R.id.mDelete)
        // The password field is kept across both attempts, so the second mDelete tap is expected
        // to show the same dialog again.
        val password = screen.dialog!!.getView<EditLayoutPwd>(R.id.etPassword)
        password.setText("Laundry#2025")
        screen.dialog!!.getView<View>(R.id.save).performClick()
        // A wrong password brings a toast and leaves the account in place.
        waitUntil { toast() == screen.getString(R.string.original_password_fail) }
        assertEquals(1, server.state.accounts.size)

        click(screen, R.id.mDelete)
        password.setText("Laundry#2024")
        screen.dialog!!.getView<View>(R.id.save).performClick()
        waitUntil { server.state.accounts.isEmpty() }
        waitUntil { openedByRouter(LoginFirstActivity::class.java) }
        // Deleting the account removes both the profile on the server and the local login record.
        assertFalse(server.state.profiles.containsKey("1001"))
        assertTrue(users.getAll().none { it.customer_id == "1001" })
    }

    @Test
    fun versionAndTermsPageShown() {
        val about = menu(R.id.mAbout, AboutConnectLifeActivity::class.java).get()
        // The version label is the string resource followed directly by the version name, with no
        // space between them.
        assertEquals(about.getString(R.string.version) + "2.3.2", text(about, R.id.mTvVersion))
        click(about, R.id.mTvTerms)
        val terms = next(about, PrivacyWebViewActivity::class.java).get()
        assertEquals(terms.getString(R.string.terms_conditions), text(terms, R.id.top_title))
        // The web view's last loaded address is awaited because the page loads after setup
        // returns.
        waitUntil { shadowOf(terms.findViewById<android.webkit.WebView>(R.id.mWebView)).lastLoadedUrl == "https://policies.example/terms/2" }
    }
}
