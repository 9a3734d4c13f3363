/*
 * Drives the profile screens end to end under Robolectric against TestBackend. Each test resets
 * the app, signs a phone number in, then opens MineActivity from the intent that
 * PerfectUserInfoActivity.launch records. From there it clicks through the fragments of the
 * navigation host. signIn must come before openProfile, because the profile reads the logged-in
 * user, and shown waits for the current destination's view before any lookup. Each outcome is
 * checked in the views, in UserManager's stored user and in what TestBackend.server recorded,
 * while TestMediaStore feeds the photo picker from a list that the feedback test fills.
 */
package com.galdefen.recite.mine

import com.edu.todo.ielts.business.user.serverLogin
import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.edu.todo.ielts.business.PRIVACY_PROTOCOL_URL
import com.galdefen.android.browser.BrowserActivity
import com.galdefen.android.framework.user.User
import com.galdefen.android.framework.user.UserManager
import com.galdefen.android.imagepicker.photo.PhotoPickerActivity
import com.galdefen.recite.R
import com.galdefen.recite.TestBackend
import com.galdefen.recite.findText
import com.galdefen.recite.freshInstall
import com.galdefen.recite.main.home.PerfectUserInfoActivity
import com.galdefen.recite.waitFor
import fj.edittextcount.lib.FJEditTextCount
import java.awt.image.BufferedImage
import java.io.File
import java.net.URLDecoder
import javax.imageio.ImageIO
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Used only to download the uploaded avatar back from its server URL so its bytes can be
     * compared.
     */
    private val http = OkHttpClient()

    @Before
    fun setUp() {
        // Runs before each test so no login or cached user carries over from the previous test.
        freshInstall(app)
        // Granted up front so the album, crop and picker flows in the picture tests can read
        // files.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /** Signs [phone] in on the stand-in with the code it texts, as the login screens do. */
    private fun signIn(phone: String): User {
        val user = serverLogin(phone)
        // The user object returned by serverLogin is stored locally, so its id is the same key
        // later passed to TestBackend.server lookups.
        UserManager.getInstance(app).login(UserManager.LoginType.VERIFY_CODE, user)
        return user
    }

    /** Opens the profile as the home tab's avatar does. */
    private fun openProfile(): MineActivity {
        // A plain Activity launches the profile; PerfectUserInfoActivity.launch records its intent
        // there, and MineActivity is built from that recorded intent with the same extras.
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        PerfectUserInfoActivity.launch(home)
        return Robolectric.buildActivity(MineActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    private fun navHost(activity: MineActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.mine_nav_host) as NavHostFragment

    /**
     * primaryNavigationFragment is the destination on screen, so callers re-call shown after each
     * navigation instead of keeping an old view.
     */
    private fun shown(activity: MineActivity) = waitFor { navHost(activity).childFragmentManager.primaryNavigationFragment?.view }

    private fun png(file: File, rgb: Int): File {
        // Only pixel (0,0) gets the colour and the rest stay black, so each rgb value gives
        // different file bytes; rgb 0 gives an all-black image.
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, rgb) }, "png", file)
        return file
    }

    @Test
    fun theHomeAvatarOpensTheUsersOwnPage() {
        signIn("13700000001")
        val activity = openProfile()
        val username = shown(activity).findViewById<TextView>(R.id.username)
        // The default name ends with the phone's last four digits, so 13700000001 gives this text.
        assertEquals("用户0001", username.text.toString())

        // a name that is a phone number shows masked
        val manager = UserManager.getInstance(app)
        // Only the local user changes here; the test then polls the same TextView, proving the
        // page reacts to updateUser without being reopened.
        manager.updateUser(manager.user.copy(username = "13700000001"))
        // The masked form keeps the first three and last four digits and puts asterisks in place
        // of the middle four.
        waitFor { username.text.toString().takeIf { it == "137****0001" } }
    }

    @Test
    fun aNewNameIsSavedOnTheServer() {
        val user = signIn("13700000002")
        val activity = openProfile()
        // Waits until the label has a nonzero size, meaning the fragment has actually been laid
        // out, before the edit button is clicked.
        waitFor { shown(activity).findText("修改昵称")?.takeIf { it.width > 0 && it.height > 0 } }
        shown(activity).findViewById<View>(R.id.edit).performClick()
        waitFor { navHost(activity).navController.currentDestination?.takeIf { it.id == R.id.editUsernameFragment } }
        val edit = shown(activity)
        // Surrounding spaces are typed on purpose; the server, the stored user and the view must
        // all end up with the trimmed name.
        edit.findViewById<EditText>(R.id.username).setText(" 小明 ")
        edit.findViewById<View>(R.id.save).performClick()

        // The save is asynchronous, so waitFor polls until the server holds a nickname and then
        // compares that first non-null value.
        waitFor { TestBackend.server.nicknameOf(user.id) }.let { assertEquals("小明", it) }
        // After a successful save the navigation controller returns to mineFragment.
        waitFor { navHost(activity).navController.currentDestination?.takeIf { it.id == R.id.mineFragment } }
        assertEquals("小明", UserManager.getInstance(app).user.username)
        assertEquals("小明", shown(activity).findViewById<TextView>(R.id.username).text.toString())

        // logged out and in again, the user keeps the name
        shown(activity).findViewById<View>(R.id.logout_button).performClick()
        // signIn takes the user from serverLogin, so a name still shown after reopening must have
        // been stored on the server.
        signIn("13700000002")
        assertEquals("小明", shown(openProfile()).findViewById<TextView>(R.id.username).text.toString())
    }

    @Test
    fun anEmptyOrTooLongNameIsRefused() {
        val user = signIn("13700000003")
        val activity = openProfile()
        shown(activity).findViewById<View>(R.id.edit).performClick()
        waitFor { navHost(activity).navController.currentDestination?.takeIf { it.id == R.id.editUsernameFragment } }
        val edit = shown(activity)

        edit.findViewById<EditText>(R.id.username).setText("   ")
        // A name of only spaces is refused as empty, matching the trimming seen in the save test.
        edit.findViewById<View>(R.id.save).performClick()
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast())

        // 9 Chinese characters are 18 GBK bytes, over the 16 allowed
        edit.findViewById<EditText>(R.id.username).setText("一二三四五六七八九")
        edit.findViewById<View>(R.id.save).performClick()
        assertEquals("昵称不能超过8个汉字或16个字符", ShadowToast.getTextOfLatestToast())

        // Both refusals leave the editor open, send nothing to the server and keep the default
        // local name.
        assertEquals(R.id.editUsernameFragment, navHost(activity).navController.currentDestination?.id)
        assertNull(TestBackend.server.nicknameOf(user.id))
        assertEquals("用户0003", UserManager.getInstance(app).user.username)
    }

    @Test
    fun aPictureFromTheAlbumBecomesTheAvatar() {
        val user = signIn("13700000004")
        val activity = openProfile()
        // Captured before the dialog opens, because the selection dialog is added to this
        // fragment's child manager and not to the activity's.
        val mine = navHost(activity).childFragmentManager.primaryNavigationFragment!!
        waitFor { shown(activity).findText("更换头像")?.takeIf { it.width > 0 && it.height > 0 } }
        shown(activity).findViewById<View>(R.id.change_user_icon).performClick()
        val dialog = waitFor { mine.childFragmentManager.findFragmentByTag("image_selection") as? DialogFragment }
        waitFor { dialog.view }.findViewById<View>(R.id.btn_pick_photo).performClick()

        // the album answers a picture, then the crop page writes its cut to the file it is given
        val album = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, album.action)
        // The album's answer is a file URI to a freshly written picture.
        val picked = png(File(app.cacheDir, "picked.png"), 0x2F7CF6)
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val crop = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("com.android.camera.action.CROP", crop.action)
        val output = crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!! // .../cache/NAME or .../external_cache/NAME
        // The output URI's first path segment decides which cache folder the test writes into, so
        // the file lands where the app will read it.
        val folder = if (output.pathSegments[0] == "cache") app.cacheDir else app.externalCacheDir
        // A colour different from the picked image means the server's bytes can match only if the
        // cropped file was the one uploaded.
        val cut = png(File(folder, output.lastPathSegment!!), 0xE57373).readBytes()
        // The crop result carries no data, because the cut is already in the output file.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null)

        val headUrl = waitFor { TestBackend.server.headUrlOf(user.id) }
        // The local user must pick up the same URL the server stored.
        waitFor { UserManager.getInstance(app).user.headUrl.takeIf { it == headUrl } }
        assertArrayEquals(cut, http.newCall(Request.Builder().url(headUrl).build()).execute().body!!.bytes())
        // and stays the avatar at the next login
        signIn("13700000004")
        // The avatar survives a fresh login because signIn takes the user from the server.
        assertEquals(headUrl, UserManager.getInstance(app).user.headUrl)
    }

    @Test
    fun feedbackIsSentWithAtMostFourPhotos() {
        val user = signIn("13700000005")
        // Cleared so the provider lists only this test's five pictures.
        TestMediaStore.pictures.clear()
        repeat(5) { index ->
            val photo = png(File(app.cacheDir, "photo$index.png"), index * 0x202020)
            TestMediaStore.pictures.add(photo)
            // Ids 1 to 5 match the _ID values TestMediaStore gives by list position (index + 1),
            // so each listed row opens the stream of the same file.
            val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, index + 1L)
            shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { photo.inputStream() }
        }
        // Registered only after the list is filled, under the real media store authority, so the
        // picker's queries reach it.
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        val profile = openProfile()
        // Clicking this row starts FeedBackActivity, which is then built from the recorded intent.
        shown(profile).findViewById<View>(R.id.clear_cache_parent).performClick()
        val activity = Robolectric.buildActivity(FeedBackActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()

        activity.findViewById<View>(R.id.btnMuilt).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(PhotoPickerActivity::class.java, pick).setup().get()
        val grid = picker.findViewById<GridView>(R.id.picker_grid)
        assertEquals(6, grid.adapter.count) // the camera, then the 5 pictures
        for (position in 1..5) {
            grid.performItemClick(grid.adapter.getView(position, null, grid), position, position.toLong())
        }
        // Five items were clicked but the counter stops at 4/4, so the fifth selection is refused.
        assertEquals("完成(4/4)", picker.findViewById<TextView>(R.id.picker_done).text.toString())
        picker.findViewById<View>(R.id.picker_done).performClick()
        // The picker's result is forwarded by hand, because the two activities were built
        // separately and nothing delivers results between them.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnMuilt).visibility)
        assertEquals(4, activity.findViewById<GridView>(R.id.gridView).adapter.count)

        // the four uploads finish before the feedback is sent
        val uploaded = FeedBackActivity::class.java.getDeclaredField("evaluatePic").apply { isAccessible = true }
        // evaluatePic is read by reflection as a comma-joined list of uploaded paths; empty parts
        // from stray commas are ignored, and four entries mean every upload is done.
        waitFor { (uploaded.get(activity) as String).takeIf { it.split(",").count(String::isNotEmpty) == 4 } }
        // The server records this category as title "2".
        activity.findViewById<View>(R.id.live).performClick()
        (activity.findViewById<FJEditTextCount>(R.id.fj_edit).getChildAt(0) as EditText).setText("直播卡顿")
        activity.findViewById<View>(R.id.feed_commit).performClick()

        // The activity finishes after the feedback is sent, so lastFeedback is read only after
        // that.
        waitFor { activity.isFinishing.takeIf { it } }
        val feedback = TestBackend.server.lastFeedback()
        assertEquals(user.id, feedback["userid"].asInt)
        assertEquals("2", feedback["title"].asString)
        assertEquals("直播卡顿", feedback["message"].asString)
        assertEquals(4, feedback["photoCount"].asInt)
    }

    @Test
    fun thePrivacyAgreementOpensInTheInAppBrowser() {
        signIn("13700000006")
        val activity = openProfile()
        shown(activity).findViewById<View>(R.id.protocol_parent).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, intent.component?.className)
        // The url extra arrives URL-encoded and is decoded before the comparison.
        assertEquals(PRIVACY_PROTOCOL_URL, URLDecoder.decode(intent.getStringExtra("url"), "utf-8"))
    }

    @Test
    fun logOutEndsTheSessionAndOpensTheLogin() {
        signIn("13700000007")
        val activity = openProfile()
        shown(activity).findViewById<View>(R.id.logout_button).performClick()
        // Logging out clears the session at once and then starts the login activity.
        assertFalse(UserManager.getInstance(app).isLogin)
        assertEquals("com.edu.todo.ielts.business.user.shanyan.ShanYanActivity",
            shadowOf(activity).nextStartedActivity.component?.className)
    }
}

/** The device's pictures as the media store lists them, for the picker (Robolectric has no media provider). */
class TestMediaStore : ContentProvider() {
    /**
     * Returning true marks the provider as loaded.
     */
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?,
                       sortOrder: String?) = MatrixCursor(arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)).apply {
        pictures.forEachIndexed { index, file -> addRow(arrayOf<Any>(index + 1L, file.path)) }
    }

    /**
     * Every uri is reported as PNG, matching the files the test writes.
     */
    override fun getType(uri: Uri) = "image/png"
    /**
     * The picker only reads, so writes do nothing: insert gives null, while delete and update
     * report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    companion object {
        /**
         * A companion list, so the test can fill it before Robolectric creates the provider
         * instance.
         */
        val pictures = ArrayList<File>()
    }
}
