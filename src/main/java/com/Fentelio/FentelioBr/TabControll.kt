package com.Fentelio.FentelioBr

import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.PowerManager
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.Fentelio.FentelioBr.service.PushService
import com.Fentelio.comunity.Maneger
import com.Fentelio.data.Data
import com.Fentelio.data.UserData
import com.Fentelio.data.templates.AlertList
import com.Fentelio.data.templates.Branch
import com.Fentelio.data.templates.Order
import com.Fentelio.util.GpsUtil
import com.Fentelio.util.LocationIO
import com.Fentelio.util.ModelUtil
import com.Fentelio.util.OrderUtil
import com.Fentelio.util.ToastManager
import com.Fentelio.util.Util
import com.Fentelio.util.crypto.HMACSHA256Cipher
import com.Fentelio.util.gesture.CustomGestureDetector
import com.Fentelio.util.gesture.GestureListener
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.normal.TedPermission
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.dordavel.channel.plugin.android.ChannelIO
import com.dordavel.channel.plugin.android.open.config.BootConfig
import com.dordavel.channel.plugin.android.open.enumerate.BootStatus
import com.dordavel.channel.plugin.android.open.model.Profile
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.HashMap
import java.util.Locale
import kotlin.math.roundToInt

/**
 * pollHandler below is an anonymous inner Handler subclass that holds a reference to this
 * activity; the annotation silences the lint warning for that pattern.
 */
@SuppressLint("HandlerLeak")
class TabControll : BaseActivity(), TextToSpeech.OnInitListener, GestureListener {

    /**
     * instance is assigned in initViews. The tab loaders pass it to ToastManager as the context
     * for their wait toast, so it must be set before any tab is selected.
     */
    companion object {
        @JvmField
        var instance: TabControll? = null
    }

    /**
     * Permission set used on API 33 and above. It adds POST_NOTIFICATIONS, a permission that only
     * exists from that level. initViews picks between this array and permissionsLegacy inside its
     * API 30+ branch.
     */
    val permissionsAndroid13 = arrayOf(
        Manifest.permission.CALL_PHONE,
        Manifest.permission.READ_PHONE_NUMBERS,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.POST_NOTIFICATIONS
    )

    /**
     * The same set without the notification permission, used on API 30 to 32. Older versions
     * request their own list, written out in initViews.
     */
    val permissionsLegacy = arrayOf(
        Manifest.permission.CALL_PHONE,
        Manifest.permission.READ_PHONE_NUMBERS,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.RECORD_AUDIO
    )

    /**
     * Screen-bright wake lock taken in initViews with no timeout. It stays held until onDestroy
     * releases it and sets the field back to null.
     */
    var wakeLock: PowerManager.WakeLock? = null
    /**
     * Set from UserData.getInstance() in initViews. Read throughout for balances, branch codes,
     * totalCount and the refresh delay.
     */
    lateinit var userData: UserData
    /**
     * Content areas for tabs 0 to 4, in that order. selectTab makes all five invisible, and the
     * chosen loader then makes its own panel visible.
     */
    lateinit var contentPanel1: LinearLayout
    lateinit var contentPanel2: LinearLayout
    lateinit var contentPanel3: LinearLayout
    lateinit var contentPanel4: LinearLayout
    lateinit var contentPanel5: LinearLayout
    /**
     * Bottom-bar icons for tabs 0 to 4. tabClickListener maps their ids to tab indices, selectTab
     * resets all of them to the default background, and the active tab's loader gives its icon the
     * label background.
     */
    lateinit var tabIcon1: ImageView
    lateinit var tabIcon2: ImageView
    lateinit var tabIcon3: ImageView
    lateinit var tabIcon4: ImageView
    lateinit var tabIcon5: ImageView

    /**
     * Index of the visible tab, 0 to 4. It starts at -1 so the same-tab check in selectTab cannot
     * block the first call. The poll result, scroll, refresh, item-click and row-title code all
     * read it to decide which list to act on.
     */
    var currentTab = -1

    // 접수 탭
    var orders = ArrayList<Order>()
    /**
     * Tab-0 orders keyed by order number, kept across incremental polls. Type-4 results add or
     * replace rows whose status is 1, 4 or 6 and remove rows with any other status. Clearing this
     * map together with lastRequestTime makes the next poll rebuild the list from a full response.
     */
    @JvmField
    val orderMap: HashMap<String, Order> = HashMap()
    lateinit var listOrders: ListView
    /**
     * Adapter of the tab-0 list. applyOrderFilter gives it the freshly filtered and sorted list on
     * every call, and saving settings replaces it with a new instance.
     */
    var orderAdapter: OrderMultiAdapter? = null
    /**
     * Baseline time in yyyyMMddHHmmss form, sent as the first argument of each tab-0 poll and
     * replaced by the time the server returns. An empty value means there is no baseline. The poll
     * handler also empties it once it is more than two minutes old.
     */
    @JvmField
    var lastRequestTime = ""
    lateinit var editSearchTab0A: EditText
    lateinit var editSearchTab0B: EditText
    lateinit var buttonResetTab0: Button
    lateinit var textBalance: TextView
    lateinit var textOrderCount: TextView
    /**
     * Turns orderTime strings into epoch milliseconds for the elapsed-time math in the type-4
     * parser and in OrderMultiAdapter. It uses the default locale and time zone.
     */
    val dateFormat = SimpleDateFormat("yyyyMMddHHmmss")
    /**
     * True until the first tab-0 result has been handled. While true, new orders are not announced
     * one by one by speech; a single sound or vibration is played instead.
     */
    var initialLoadA = true
    /**
     * First-result flag for tab 1. While true, status-2 orders that were not in the previous
     * result are not announced.
     */
    var initialLoadB = true
    /**
     * Set by the tab-0 partner checkbox. When true, applyOrderFilter lets through only orders
     * whose companyCode is G010.
     */
    var excludeG010 = false

    // 배차 탭
    val tabOneItems = ArrayList<Order>()
    /**
     * Tab-1 orders by number from the latest tab-1 result. Type 6 copies it before rebuilding so
     * it can detect status changes, type 7 reads it as the earlier state for completion and cancel
     * speech, and a detail_seq launch extra is looked up in it.
     */
    val tabOneMap: HashMap<String, Order> = HashMap()
    /**
     * Adapters for the paging list and the pull-to-refresh list of tab 1. Both wrap tabOneItems,
     * so a notify on either one shows the same data; Data.listMode decides which list is visible.
     */
    var adapterTab1: MultiAdapter? = null
    var adapterTab1Pull: MultiAdapter? = null
    lateinit var pullListTab1: PullToRefreshListView
    lateinit var listViewTab1Pull: ListView
    lateinit var listViewTab1: ListView
    /**
     * Page index sent in paging mode. It is 1 after the first entry to tab 1, and a filter change,
     * a search or a fresh load sets it back to 1.
     */
    var pageNumberTab1: Int = 0
    /**
     * In scroll mode, the number of rows loaded so far when that is fewer than totalCount,
     * otherwise 0. The scroll listener loads more only while the start of the last screen is below
     * this value, so 0 stops further loads.
     */
    var loadedCountTab1 = 0
    /**
     * Rows requested in scroll mode. It grows by 10 per scroll load, is capped at totalCount, and
     * returns to 10 on a fresh load.
     */
    var pageSizeTab1: Int = 10
    /**
     * Set at the start of loadNextPageTab1 and cleared when a scroll-mode result arrives. The
     * scroll listener checks it so that loads do not overlap.
     */
    var loadingTab1 = false
    lateinit var textPageTab1: TextView
    lateinit var tabOnePagerPrev: Button
    lateinit var tabOnePagerNext: Button
    lateinit var checkTab1A: CheckBox
    lateinit var checkTab1B: CheckBox
    lateinit var editTab1A: EditText
    lateinit var editTab1B: EditText
    lateinit var btnSearchTab1: Button
    lateinit var buttonResetTab1: Button
    /**
     * Search argument for tab 1 in the form first,second,scope. The scope is ALL, the owner name
     * or the search branch code, depending on the user's level and branch flags. After a reset,
     * low-level users without branch authority send an empty string.
     */
    var keywordTab1 = ""

    // 완료 탭
    val tabTwoItems = ArrayList<Order>()
    /**
     * Tab-2 orders by number, written while type-7 results are parsed.
     */
    val tabTwoMap: HashMap<String, Order> = HashMap()
    lateinit var adapterTab2: MultiAdapter
    lateinit var adapterTab2Pull: MultiAdapter
    lateinit var pullListTab2: PullToRefreshListView
    lateinit var listViewTab2Pull: ListView
    /**
     * Tab-2 paging state mirrors tab 1: pageNumberTab2 is used in paging mode, pageSizeTab2 and
     * loadedCountTab2 in scroll mode, and loadingTab2 guards the scroll listener.
     */
    var pageNumberTab2: Int = 0
    var loadedCountTab2 = 0
    var pageSizeTab2 = 10
    lateinit var listViewTab2Plain: ListView
    var loadingTab2 = false
    lateinit var textPageTab2: TextView
    lateinit var buttonPrevTab2: Button
    lateinit var buttonNextTab2: Button
    lateinit var checkTab2A: CheckBox
    lateinit var checkTab2B: CheckBox
    lateinit var editTab2B: EditText
    lateinit var editTab2A: EditText
    lateinit var btnSearchTab2: Button
    lateinit var buttonResetTab2: Button
    /**
     * Search argument for tab 2, in the same three-part form as keywordTab1.
     */
    var keywordTab2 = ""

    // 공지 탭
    val noticeItems = ArrayList<Order>()
    /**
     * Wraps noticeItems. Rows use the notice layout because the type-5 parser gives every item
     * statusCode 2.
     */
    lateinit var adapterNotice: MultiAdapter
    /**
     * Notice page number, sent as the only type-5 argument. It is 1 after the first entry to tab
     * 3, and the pager keeps it at 1 or above.
     */
    var pageNumberTab3: Int = 0
    lateinit var textPageTab3: TextView
    lateinit var buttonPrevTab3: Button
    lateinit var buttonNextTab3: Button

    // 설정 탭
    lateinit var textUserName: TextView
    lateinit var textDeviceId: TextView
    lateinit var textFontPreview: TextView
    lateinit var buttonSelectBranch: Button
    lateinit var layoutBranchSearch: LinearLayout
    /**
     * Bound only for user levels 32 and 42, so it stays null for everyone else.
     */
    var layoutCashWithdrawal: LinearLayout? = null
    lateinit var buttonBalloonInfo: ImageButton
    /**
     * Tooltip built near the end of initViews and shown under buttonBalloonInfo. It stays null if
     * initViews returned early because no credentials were stored.
     */
    var balloon: Balloon? = null
    lateinit var seekFontSize: SeekBar
    lateinit var radioNormalStyle: RadioButton
    lateinit var radioBoldStyle: RadioButton
    lateinit var radioSoundAlert: RadioButton
    lateinit var radioVibrateAlert: RadioButton
    lateinit var radioNoAlert: RadioButton
    lateinit var radioSecondSound: RadioButton
    lateinit var radioSecondVibrate: RadioButton
    lateinit var radioLayoutDefault: RadioButton
    lateinit var radioLayoutCompact: RadioButton
    lateinit var radioMapNaver: RadioButton
    lateinit var radioMapKakao: RadioButton
    lateinit var radioListPaging: RadioButton
    lateinit var radioListScroll: RadioButton
    lateinit var radioTimeMode0: RadioButton
    lateinit var radioTimeMode1: RadioButton
    lateinit var radioTimeMode2: RadioButton
    lateinit var radioVoiceOn: RadioButton
    lateinit var radioVoiceOff: RadioButton
    lateinit var radioSwipeOn: RadioButton
    lateinit var radioSwipeOff: RadioButton
    lateinit var checkAddrA: CheckBox
    lateinit var checkAddrB: CheckBox
    lateinit var radioPanelOn: RadioButton
    lateinit var radioPanelOff: RadioButton
    lateinit var radioExtraOn: RadioButton
    lateinit var radioExtraOff: RadioButton
    /**
     * Settings being edited on tab 4. loadTab4 fills them from Data, the radio, checkbox and seek
     * bar listeners change them, and only the save button copies them back into Data, so leaving
     * the tab without saving discards the edits.
     */
    var savedFontSize = 0
    var savedFontStyle = 0
    var savedSoundMode = 0
    var savedSoundChoice = 0
    var savedLayoutStyle = 0
    var savedMapType = 0
    var savedListMode = 0
    var savedSortOrder = 0
    var savedAlertMode = 0
    var savedSwipeMode = 0
    /**
     * Pending states of the two address-search checkboxes. Saving is refused while both are false.
     */
    var checkBoxAddrA: Boolean = false
    var checkBoxAddrB: Boolean = false
    /**
     * Branch code and name picked on tab 4, applied to UserData on save. They start from ownerName
     * or searchBrCode depending on multiBranch, and the picker results 10 and 11 change them.
     */
    var selectedBrCode: String? = null
    var selectedBrName: String? = null
    var savedPanelMode = false
    var savedPopupMode = false

    /**
     * Row last tapped on any list. It fills the panel-menu extras and the OrderResult request made
     * after a type-1 result.
     */
    var selectedOrder: Order? = null
    /**
     * Each flag stays true until its radio group reports one change. That first change comes from
     * loadTab4 restoring the saved choice, so the restore plays no sound or vibration. Each flag
     * is used up once for the life of the activity.
     */
    var skipFirstCheckA = true
    var skipFirstCheckB = true
    /**
     * Poll period in milliseconds for tabs 0 and 1. onResume and result 2 for tab 0 set it back to
     * 7000.
     */
    var refreshIntervalMs = 7000
    /**
     * elapsedRealtime of the last accepted entry into tabs 0, 1 and 2. Starting at 0 lets the
     * first entry pass the three-second check, since device uptime is then far above three
     * seconds.
     */
    var lastClickAt0: Long = 0
    var lastClickAt1: Long = 0
    var lastClickAt2: Long = 0
    /**
     * Announces new, dispatched, picked-up, completed and cancelled orders while Data.voiceMode is
     * 0. onInit sets its language.
     */
    lateinit var tts: TextToSpeech
    /**
     * Set to true right after the engine is created in initViews. It selects the speak overload
     * that takes an utterance id.
     */
    var ttsEngineReady = false
    /**
     * Rapid-tap state for isRapidClick: the uptime of the first tap in the current one-second
     * window, and the number of further taps counted inside it.
     */
    var lastRapidClick: Long = 0
    var rapidClickCount = 0
    /**
     * Set in onDestroy. pollHandler drops every message once it is true.
     */
    var destroyed = false
    /**
     * Set when tab 0 opens the panel menu. onResume consumes it and restarts the tab-0 poll.
     */
    var resumeRefresh = false
    /**
     * Wall-clock time of the last tab-0 poll result. getRemainingRefreshMs uses it to compute how
     * long to wait.
     */
    var lastRefreshTime = System.currentTimeMillis()
    /**
     * gestureDetector wraps gestureDetector2, whose swipe callback is this activity. Both are
     * built in initViews and released in onDestroy.
     */
    var gestureDetector: GestureDetector? = null
    var gestureDetector2: CustomGestureDetector? = null
    var destroyedOrSwiping: Boolean = false
    /**
     * One flag per tab, so each loader binds its views and listeners only on its first call.
     */
    var initDone0 = false
    var initDone1 = false
    var initDone2: Boolean = false
    var initDone3: Boolean = false
    var initDone4 = false
    /**
     * False until tab 0 is first shown. That first entry polls at once, and later entries wait for
     * the rest of the interval.
     */
    var firstLoadDone = false

    /**
     * Toggling the partner checkbox only refilters the cached orders; no request is sent.
     */
    val orderFilterListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        excludeG010 = isChecked
        applyOrderFilter()
    }

    /**
     * Maps the checkbox pair to a filter code: both checked gives 0, only A gives 2, only B gives
     * 3, neither gives -1. The code is saved with the setup settings. A code of 0 or more starts a
     * fresh first-page load; -1 empties the list and dims both pager buttons without sending a
     * request.
     */
    val tab1CheckListener = CompoundButton.OnCheckedChangeListener { _, _ ->
        pageNumberTab1 = 1
        if (checkTab1A.isChecked && checkTab1B.isChecked) {
            Data.tab1Filter = 0
        } else if (checkTab1A.isChecked) {
            Data.tab1Filter = 2
        } else if (checkTab1B.isChecked) {
            Data.tab1Filter = 3
        } else {
            Data.tab1Filter = -1
            tabOnePagerNext.setBackgroundResource(R.drawable.btn_next_off)
            tabOnePagerPrev.setBackgroundResource(R.drawable.btn_prev_off)
        }
        LocationIO.getInstance()
        LocationIO.saveSettings(currentActivity, "setup")
        if (Data.tab1Filter != -1) {
            // Clears any pending poll so an old timer cannot fire with stale arguments. The result
            // of this load schedules the next poll.
            cancelRefresh(1)
            loadNextPageTab1(false)
        } else {
            tabOneItems.clear()
            if (Data.listMode == 0) {
                adapterTab1!!.notifyDataSetChanged()
            } else {
                adapterTab1Pull!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Same logic for tab 2, using the codes 1 (both), 4 (only A) and 5 (only B).
     */
    val tab2CheckListener = CompoundButton.OnCheckedChangeListener { _, _ ->
        pageNumberTab2 = 1
        if (checkTab2A.isChecked && checkTab2B.isChecked) {
            Data.tab2Filter = 1
        } else if (checkTab2A.isChecked) {
            Data.tab2Filter = 4
        } else if (checkTab2B.isChecked) {
            Data.tab2Filter = 5
        } else {
            Data.tab2Filter = -1
            buttonPrevTab2.setBackgroundResource(R.drawable.btn_prev_off)
            buttonNextTab2.setBackgroundResource(R.drawable.btn_next_off)
        }
        LocationIO.getInstance()
        LocationIO.saveSettings(currentActivity, "setup")
        if (Data.tab2Filter != -1) {
            cancelRefresh(2)
            loadNextPageTab2(false)
        } else {
            tabTwoItems.clear()
            if (Data.listMode == 0) {
                adapterTab2.notifyDataSetChanged()
            } else {
                adapterTab2Pull.notifyDataSetChanged()
            }
        }
    }

    /**
     * Icon ids map to tabs 0 to 4. isRapidClick rejects a third tap within one second and shows
     * its toast instead of switching.
     */
    val tabClickListener = View.OnClickListener { v: View? ->
        if (isRapidClick("메뉴를 빠르게 누르지 마십시오.")) return@OnClickListener
        when (v!!.getId()) {
            R.id.tabIcon1 -> selectTab(0)
            R.id.tabIcon2 -> selectTab(1)
            R.id.tabIcon3 -> selectTab(2)
            R.id.tabIcon4 -> selectTab(3)
            R.id.tabIcon5 -> selectTab(4)
        }
    }

    /**
     * Pulling down on either scroll list reloads that tab from its first page.
     */
    val refreshListener =
        PullToRefreshBase.OnRefreshListener<ListView> { refreshView: PullToRefreshBase<ListView>? ->
            when (currentTab) {
                1 -> loadNextPageTab1(false)
                2 -> loadNextPageTab2(false)
            }
        }

    val scrollListener: AbsListView.OnScrollListener =
        object : AbsListView.OnScrollListener {
            override fun onScroll(
                view: AbsListView?,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                // 마지막 화면의 첫 위치
                val lastScreenStart = totalItemCount - visibleItemCount
                // lastScreenStart is the index of the first visible row once the list is scrolled
                // to its end. Example: 20 rows with 8 visible gives 12, so reaching row 12 loads
                // more, provided no load is running, the list is not empty, a filter is set and 12
                // is below loadedCount. loadedCount 0 means every row is already loaded.
                when (currentTab) {
                    1 -> if (firstVisibleItem >= lastScreenStart && totalItemCount != 0 && !loadingTab1 && lastScreenStart < loadedCountTab1 && Data.tab1Filter != -1) loadNextPageTab1(
                        true
                    )

                    2 -> if (firstVisibleItem >= lastScreenStart && totalItemCount != 0 && !loadingTab2 && lastScreenStart < loadedCountTab2 && Data.tab2Filter != -1) loadNextPageTab2(
                        true
                    )
                }
            }

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
        }

    /**
     * Pager, map and notice-pager clicks. Page moves on tabs 1 and 2 stop speech, empty the list
     * and ask pollHandler for an immediate load with the new page number. Page moves on tab 3 go
     * through loadCurrentPage.
     */
    val pagerClickListener =
        View.OnClickListener { v: View? ->
            when (v!!.id) {
                // Previous does nothing on page 1, so the page number never drops below 1.
                R.id.tabOnePagerPrev -> {
                    if (pageNumberTab1 > 1) {
                        pageNumberTab1--
                        tts.stop()
                        tabOneItems.clear()
                        adapterTab1!!.notifyDataSetChanged()
                        schedulePoll(1, 0)
                    }
                }

                R.id.tabOnePagerNext -> {
                    // Next is allowed only after a full page of 10. Data.rowCount holds the
                    // count of whichever list response arrived last.
                    if (Data.rowCount == 10) {
                        pageNumberTab1++
                        tts.stop()
                        tabOneItems.clear()
                        adapterTab1!!.notifyDataSetChanged()
                        schedulePoll(1, 0)
                    }
                }

                R.id.buttonPrevTab2 -> {
                    if (pageNumberTab2 > 1) {
                        pageNumberTab2--
                        tts.stop()
                        tabTwoItems.clear()
                        adapterTab2.notifyDataSetChanged()
                        schedulePoll(2, 0)
                    }
                }

                R.id.buttonNextTab2 -> {
                    if (Data.rowCount == 10) {
                        pageNumberTab2++
                        tts.stop()
                        tabTwoItems.clear()
                        adapterTab2.notifyDataSetChanged()
                        schedulePoll(2, 0)
                    }
                }

                R.id.buttonPrevTab3 -> {
                    if (pageNumberTab3 > 1) {
                        pageNumberTab3--
                        loadCurrentPage()
                    }
                }

                R.id.buttonNextTab3 -> {
                    if (Data.rowCount == 10) {
                        pageNumberTab3++
                        loadCurrentPage()
                    }
                }

                // Map type 0 opens its map activity, brought to the front if already running. Any
                // other value opens the other map for result 9, whose return restarts the tab-1
                // poll. Polling stops while the map is open.
                R.id.buttonWorkerMap -> {
                    if (Data.mapType == 0) {
                        val intent = Intent(currentActivity, WorkerControlNaverActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        startActivity(intent)
                    } else {
                        val intent = Intent(currentActivity, WorkerControlKakaoActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivityForResult(intent, 9)
                    }
                    cancelRefresh(1)
                }
            }
        }

    /**
     * Tab-0 search only refilters the cached orderMap. Reset also hides the keyboard, clears both
     * fields and hides its own button before refiltering.
     */
    val searchClickListener = View.OnClickListener { v: View? ->
        when (v!!.id) {
            R.id.btnSearchTab0 -> applyOrderFilter()
            R.id.buttonResetTab0 -> {
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                if (currentFocus != null) {
                    imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
                editSearchTab0A.text.clear()
                editSearchTab0B.text.clear()
                buttonResetTab0.setVisibility(View.GONE)
                applyOrderFilter()
            }
        }
    }

    /**
     * Builds keywordTab1 from the two fields plus the scope, then sends a type-6 request directly.
     * Type 6 and 7 take filter, page, size and keyword. Paging mode sends the page number with
     * size 10; scroll mode sends page 1 with the accumulated size, so all rows loaded so far are
     * fetched again.
     */
    val searchClickListener2 = View.OnClickListener { v: View? ->
        when (v!!.id) {
            R.id.btnSearchTab1 -> {
                this.pageNumberTab1 = 1
                this.keywordTab1 = editTab1B.getText().toString() + "," +
                        editTab1A.getText().toString() + ","
                if (UserData.getInstance().userLevel < 40 && !UserData.getInstance().branchAuth) {
                    this.keywordTab1 += "ALL"
                } else if (UserData.getInstance().multiBranch) {
                    this.keywordTab1 += userData.ownerName
                } else {
                    this.keywordTab1 += userData.searchBrCode
                }

                val args = ArrayList<String>()
                args.add("" + Data.tab1Filter)
                if (Data.listMode == 0) {
                    args.add("" + pageNumberTab1) // page number
                    args.add("10")                // page size
                } else {
                    args.add("1")
                    args.add("" + pageSizeTab1) // infinite load count
                }
                args.add(this.keywordTab1)
                Parser(6).execute(args)
            }

            // Reset restores the default keyword and reloads tab 1 from its first page.
            R.id.buttonResetTab1 -> {
                resetSearchTab1()
                refreshTabOne()
            }
        }
    }

    /**
     * Tab-2 search builds keywordTab2 the same way, with editTab2A as the first part and editTab2B
     * as the second, and sends a type-7 request.
     */
    val searchClickListener3 =
        View.OnClickListener { v: View? ->
            when (v!!.id) {
                R.id.btnSearchTab2 -> {
                    keywordTab2 = editTab2A.getText().toString() + "," + editTab2B.getText()
                        .toString() + ","
                    if (UserData.getInstance().userLevel < 40 && !UserData.getInstance().branchAuth) {
                        keywordTab2 += "ALL"
                    } else if (UserData.getInstance().multiBranch) {
                        keywordTab2 += userData.ownerName
                    } else {
                        keywordTab2 += userData.searchBrCode
                    }

                    val args = ArrayList<String>()
                    args.add("" + Data.tab2Filter)
                    if (Data.listMode == 0) {
                        args.add("" + pageNumberTab2)
                        args.add("10")
                    } else {
                        args.add("1")
                        args.add("" + pageSizeTab2)
                    }
                    args.add(keywordTab2)
                    Parser(7).execute(args)
                }

                R.id.buttonResetTab2 -> {
                    resetSearchTab2()
                    refreshTabTwo()
                }
            }
        }

    /**
     * Settings-tab clicks. Shortcut rows open other screens, the save button commits the pending
     * values, and the branch and share rows start list requests whose results open picker screens.
     */
    val settingClickListener = View.OnClickListener { v: View? ->
        when (v!!.id) {
            R.id.buttonBalloonInfo -> balloon!!.showAlignBottom(buttonBalloonInfo)
            R.id.layoutWorker -> startActivity(Intent(currentActivity, WorkerActivity::class.java))
            R.id.layoutStore -> startActivity(Intent(currentActivity, StoreActivity::class.java))
            R.id.layoutBranch -> startActivity(Intent(currentActivity, BranchActivity::class.java))
            R.id.layoutNotice -> {
                val intent = Intent(currentActivity, NoticeActivity::class.java)
                intent.putExtra("boardType", "notice")
                startActivity(intent)
            }

            R.id.layoutImgPaper -> startActivity(Intent(currentActivity, ImgPaperActivity::class.java))
            // Copies every pending value into Data, then applies the branch choice. selectedBrCode
            // is read with !!, so it must not be null here; loadTab4 fills it from UserData and
            // the picker results may replace it.
            R.id.buttonSaveSettings -> {
                if (!checkBoxAddrA && !checkBoxAddrB) {
                    Toast.makeText(
                        currentActivity,
                        "주소검색 설정 중 하나 이상을 반드시 선택해 주세요",
                        Toast.LENGTH_LONG
                    ).show()
                    return@OnClickListener
                }
                Data.fontSize = savedFontSize
                Data.fontStyle = savedFontStyle
                Data.alertType = savedSoundMode
                Data.soundChoice = savedSoundChoice
                Data.orderLayout = savedLayoutStyle
                Data.mapType = savedMapType
                Data.listMode = savedListMode
                Data.timeMode = savedSortOrder
                Data.voiceMode = savedAlertMode
                Data.swipeMode = savedSwipeMode
                Data.addrSearchA = checkBoxAddrA
                Data.addrSearchB = checkBoxAddrB
                Data.panelMode = savedPanelMode
                Data.popupMode = savedPopupMode
                val branchChanged: Boolean
                // Multi-branch users keep their choice in ownerName and multiBrName, others in
                // searchBrCode and searchBrName. The polls and search keywords read these same
                // fields.
                if (UserData.getInstance().multiBranch) {
                    branchChanged = !selectedBrCode!!.equals(UserData.getInstance().ownerName)
                    UserData.getInstance().ownerName = selectedBrCode
                    UserData.getInstance().multiBrName = selectedBrName
                } else {
                    branchChanged = !selectedBrCode!!.equals(UserData.getInstance().searchBrCode)
                    UserData.getInstance().searchBrCode = selectedBrCode
                    UserData.getInstance().searchBrName = selectedBrName
                }
                // Orders cached for the old branch no longer apply, so they are dropped and
                // lastRequestTime is emptied to request a full list.
                if (branchChanged) {
                    orderMap.clear()
                    lastRequestTime = ""
                }
                // A new adapter on the list makes rows inflate again, so a changed
                // Data.orderLayout takes effect. The settings are then persisted under the setup
                // key.
                val adapter = OrderMultiAdapter(currentActivity, orders)
                orderAdapter = adapter
                listOrders.setAdapter(adapter)
                listOrders.setOnItemClickListener(itemClickListener)
                LocationIO.getInstance()
                LocationIO.saveSettings(currentActivity, "setup")
                Toast.makeText(currentActivity, "저장되었습니다.", Toast.LENGTH_LONG).show()
            }

            R.id.layoutChat -> startActivity(Intent(currentActivity, ChatListActivity::class.java))
            // Level 40 and above first load the branch list (type 10); picking a branch comes back
            // as result 13. Lower levels go straight to the share dialog for their own branch.
            // Both paths end in result 12.
            R.id.layoutShareHide -> {
                if (UserData.getInstance().userLevel >= 40) {
                    val list = ArrayList<String>()
                    list.add("0")
                    Parser(10).execute(list)
                } else {
                    val intent = Intent(this, AlertB2bShareReqActivity::class.java)
                    intent.putExtra("request", 4)
                    intent.putExtra("br_code", UserData.getInstance().branchCode)
                    startActivityForResult(intent, 12)
                }
            }

            R.id.buttonSettingNone -> {}
            // Loads the branch list (type 8). Its result opens a multi-branch picker for result 11
            // or a single list for result 10.
            R.id.buttonSelectBranch -> {
                val list = ArrayList<String>()
                list.add("0")
                Parser(8).execute(list)
            }

            R.id.layoutCashWithdrawal -> startActivity(Intent(currentActivity, BranchCashWithdrawal::class.java))
            R.id.layoutB2bManage -> startActivity(Intent(currentActivity, B2bManageActivity::class.java))
            // A stored refusal opens chat without the phone number, and stored consent opens it
            // with the number. Otherwise a consent dialog decides, and its answer arrives as
            // result 15.
            R.id.layoutSupportChat -> {
                if (Data.channelTalkDisagreed) {
                    startChannelChat(false)
                } else if (Data.channelTalkAgreed) {
                    startChannelChat(true)
                } else {
                    val intent = Intent(currentActivity, AlertCheckBoxConfirm::class.java)
                    intent.putExtra("requestCode", 2)
                    intent.putExtra("message", getString(R.string.channel_talk_consent))
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivityForResult(intent, 15)
                }
            }

            R.id.buttonPasswordChange -> {
                val intent = Intent(currentActivity, AlertPasswordChangeActivity::class.java)
                intent.putExtra("title", "비밀번호 변경 안내")
                startActivityForResult(intent, 14)
            }
        }
    }

    /**
     * Row taps for the four list tabs. Tab 0 opens either the panel menu or the order result
     * screen, depending on Data.panelMode.
     */
    val itemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
        when (currentTab) {
            // With Data.panelMode on, the tap stops polling, opens the panel menu with the order
            // fields it needs and sets resumeRefresh so that onResume restarts polling. Otherwise
            // all polls stop and OrderResult opens for result 2, which restarts the tab-0 poll.
            0 -> {
                if (orders.size <= position - 1) {
                    ModelUtil.showToast(currentActivity, "데이터가 없습니다. 다시 시도하십시오.")
                    return@OnItemClickListener
                }
                selectedOrder = parent.getItemAtPosition(position) as Order
                if (Data.panelMode) {
                    cancelRefresh(0)
                    val intent = Intent(this, AlertPanelMenu::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    intent.putExtra("st_name", selectedOrder!!.storeName)
                    intent.putExtra("ORD_NO", selectedOrder!!.orderNo)
                    intent.putExtra("CONF_X", selectedOrder!!.confX)
                    intent.putExtra("CONF_Y", selectedOrder!!.confY)
                    intent.putExtra("start_addr", selectedOrder!!.startAddr)
                    intent.putExtra("dest_addr", selectedOrder!!.destAddr)
                    intent.putExtra("ord_status", selectedOrder!!.status)
                    intent.putExtra("page", currentTab)
                    intent.putExtra("partnerCode", selectedOrder!!.companyCode)
                    intent.putExtra("slaAchievedMinutes", selectedOrder!!.etaMinutes)
                    intent.putExtra("allocateLimitCount", selectedOrder!!.stopCount)
                    intent.putExtra("orderAgencyId", selectedOrder!!.serviceType)
                    startActivity(intent)
                    resumeRefresh = true
                } else {
                    cancelRefresh(0)
                    cancelRefresh(1)
                    cancelRefresh(2)
                    val intent = Intent(this, OrderResult::class.java)
                    intent.putExtra("PREV_SCREEN", currentTab)
                    intent.putExtra("ORD_NO", selectedOrder!!.orderNo)
                    startActivityForResult(intent, 2)
                }
            }

            // Tabs 1 and 2 stop polling, record the order in UserData.orderDetail and open
            // OrderResult for result 2, which restarts that tab's poll at once.
            1, 2 -> {
                if (currentTab == 1) {
                    cancelRefresh(1)
                    if (tabOneItems.size <= position - 1) {
                        ModelUtil.showToast(currentActivity, "데이터가 없습니다. 다시 시도하십시오.")
                        return@OnItemClickListener
                    }
                    selectedOrder = parent.getItemAtPosition(position) as Order
                } else if (currentTab == 2) {
                    cancelRefresh(2)
                    if (tabTwoItems.size <= position - 1) {
                        ModelUtil.showToast(currentActivity, "데이터가 없습니다. 다시 시도하십시오.")
                        return@OnItemClickListener
                    }
                    selectedOrder = parent.getItemAtPosition(position) as Order
                }
                UserData.getInstance().orderDetail.orderNo = selectedOrder!!.orderNo
                UserData.getInstance().orderDetail.status = selectedOrder!!.status
                val intent = Intent(this, OrderResult::class.java)
                intent.putExtra("PREV_SCREEN", currentTab)
                intent.putExtra("ORD_NO", selectedOrder!!.orderNo)
                startActivityForResult(intent, 2)
            }

            // Notice rows open the detail screen with the notice sequence that the type-5 parser
            // stored in orderNo.
            3 -> {
                if (noticeItems.size <= position) {
                    ModelUtil.showToast(currentActivity, "데이터가 없습니다. 다시 시도하십시오.")
                    return@OnItemClickListener
                }
                selectedOrder = noticeItems[position]
                val intent = Intent(this, NoticeDetail::class.java)
                intent.putExtra("seq", selectedOrder!!.orderNo)
                startActivity(intent)
            }
        }
    }

    /**
     * Runs the polls on the main thread; message.what is the tab index. Each message builds its
     * argument list from the current state and starts one Parser, and the result handler sends the
     * next message. schedulePoll clears the queue before sending, so at most one poll message is
     * pending at any time.
     */
    val pollHandler: Handler = object : Handler() {
        override fun handleMessage(message: Message) {
            val what = message.what
            if (!destroyed) {
                if (what == 0) {
                    // A baseline older than 120000 ms is dropped together with the cached orders,
                    // so this request becomes a full reload. Example: baseline 12:00:00 and now
                    // 12:02:01 gives 121000 ms, which clears both. An unparsable baseline is
                    // logged and kept.
                    if (!Util.isEmpty(lastRequestTime)) {
                        try {
                            val time = SimpleDateFormat("yyyyMMddHHmmss").parse(lastRequestTime).time
                            if (System.currentTimeMillis() - time > 120000L) {
                                orderMap.clear()
                                lastRequestTime = ""
                            }
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                    }
                    // The second argument is empty for users whose level is not 42 and who lack
                    // branch authority. Other users send ,code,TUN with the owner name for
                    // multi-branch users or the search branch code otherwise.
                    val args = ArrayList<String>()
                    args.add(lastRequestTime)
                    if (UserData.getInstance().userLevel != 42 && !UserData.getInstance().branchAuth) {
                        args.add("")
                    } else if (UserData.getInstance().multiBranch) {
                        args.add("," + userData.ownerName + ",TUN")
                    } else {
                        args.add("," + userData.searchBrCode + ",TUN")
                    }
                    Parser(4).execute(args)
                } else if (what == 1) {
                    if (Data.tab1Filter != -1) {
                        val args = ArrayList<String>()
                        args.add("" + Data.tab1Filter)
                        if (Data.listMode == 0) {
                            args.add("" + pageNumberTab1)
                            args.add("10")
                        } else {
                            args.add("1")
                            args.add("" + pageSizeTab1)
                        }
                        args.add(keywordTab1)
                        Parser(6).execute(args)
                    }
                } else if (what == 2 && Data.tab2Filter != -1) {
                    val args = ArrayList<String>()
                    args.add("" + Data.tab2Filter)
                    if (Data.listMode == 0) {
                        args.add("" + pageNumberTab2)
                        args.add("10")
                    } else {
                        args.add("1")
                        args.add("" + pageSizeTab2)
                    }
                    args.add(keywordTab2)
                    Parser(7).execute(args)
                }
            }
        }
    }

    /**
     * Radio groups change only the pending saved values; nothing reaches Data until save. The two
     * sound groups preview the choice by playing the sound or vibrating.
     */
    val radioListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
        when (group.id) {
            R.id.groupSoundMode -> {
                // Restoring the checked button in loadTab4 fires this once. That first call
                // returns before any value is stored or any sound plays.
                if (skipFirstCheckA) {
                    skipFirstCheckA = false
                    return@OnCheckedChangeListener
                }
                if (checkedId == R.id.radioSoundAlert) {
                    savedSoundMode = 0
                } else if (checkedId == R.id.radioVibrateAlert) {
                    savedSoundMode = 1
                } else {
                    savedSoundMode = 2
                }
                if (savedSoundMode == 0) {
                    soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f)
                } else if (savedSoundMode == 1) {
                    ModelUtil.vibrate2(currentActivity)
                }
            }

            R.id.groupSoundChoice -> {
                // Unlike the sound-mode group, the choice is stored before the first-call skip, so
                // only the preview is suppressed.
                val choice = if (checkedId == R.id.radioSecondSound) 0 else 1
                savedSoundChoice = choice
                if (skipFirstCheckB) {
                    skipFirstCheckB = false
                    return@OnCheckedChangeListener
                }
                if (choice == 0) {
                    soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f)
                } else {
                    ModelUtil.vibrate2(currentActivity)
                }
            }

            R.id.groupFontStyle -> {
                // 1 and 0 are the bold and normal style values that setTypeface takes, so the
                // preview shows the choice at once.
                savedFontStyle = if (checkedId != R.id.radioNormalStyle) 1 else 0
                textFontPreview.setTypeface(null, savedFontStyle)
            }

            R.id.groupLayoutStyle -> savedLayoutStyle = if (checkedId != R.id.radioLayoutDefault) 1 else 0
            R.id.groupMapType -> savedMapType = if (checkedId != R.id.radioMapNaver) 1 else 0
            // Paging is 0 and scroll is 1. The value takes effect on the next entry to tabs 1 or
            // 2, when refreshTabOne or refreshTabTwo picks the list view.
            R.id.groupListMode -> savedListMode = if (checkedId != R.id.radioListPaging) 1 else 0
            R.id.groupSortOrder -> {
                if (checkedId == R.id.radioTimeMode0) {
                    savedSortOrder = 0
                } else if (checkedId == R.id.radioTimeMode1) {
                    savedSortOrder = 1
                } else {
                    savedSortOrder = 2
                }
            }

            R.id.groupSwipeMode -> savedSwipeMode = if (checkedId != R.id.radioSwipeOn) 1 else 0
            R.id.groupAlertMode -> savedAlertMode = if (checkedId != R.id.radioVoiceOn) 1 else 0
            R.id.groupPanelMode -> savedPanelMode = checkedId == R.id.radioPanelOn
            R.id.groupPopupMode -> savedPopupMode = checkedId == R.id.radioExtraOn
        }
    }

    /**
     * Records the two address-search checkboxes into their pending fields; the save check reads
     * these fields.
     */
    val checkListener: CompoundButton.OnCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            val id = buttonView.id
            if (id == R.id.checkBoxAddrA) {
                checkBoxAddrA = isChecked
            } else if (id == R.id.checkBoxAddrB) {
                checkBoxAddrB = isChecked
            }
        }

    /**
     * Switches tabs. A same-tab index or one outside 0..4 is ignored, so a swipe past either end
     * does nothing. It hides the keyboard, hides every panel and resets every icon before the
     * loader shows its own panel.
     */
    fun selectTab(targetTab: Int) {
        if (currentTab == targetTab) return
        if (targetTab in 0..4) {
            currentTab = targetTab
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            if (currentFocus != null) {
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
            contentPanel1.visibility = View.INVISIBLE
            contentPanel2.visibility = View.INVISIBLE
            contentPanel3.visibility = View.INVISIBLE
            contentPanel4.visibility = View.INVISIBLE
            contentPanel5.visibility = View.INVISIBLE
            tabIcon1.setBackgroundResource(R.drawable.nev_tem_default)
            tabIcon2.setBackgroundResource(R.drawable.nev_tem_default)
            tabIcon3.setBackgroundResource(R.drawable.nev_tem_default)
            tabIcon4.setBackgroundResource(R.drawable.nev_tem_default)
            tabIcon5.setBackgroundResource(R.drawable.nev_tem_default)
            when (targetTab) {
                0 -> loadTab0()
                1 -> loadTab1()
                2 -> loadTab2()
                3 -> loadTab3()
                4 -> loadTab4()
            }
        }
    }

    /**
     * Shows the order tab, stops the other polls and binds views once. On every entry it clears
     * the search, refilters the cache, shows the balance and schedules the tab-0 poll.
     */
    private fun loadTab0() {
        tabIcon1.setBackgroundResource(R.drawable.nev_tem_label)
        cancelRefresh(1)
        cancelRefresh(2)
        contentPanel1.visibility = View.VISIBLE
        if (!initDone0) {
            initDone0 = true
            textBalance = findViewById(R.id.textBalance)
            // A false showBalance hides the balance line permanently, because this block runs only
            // once.
            if (!userData.showBalance) {
                textBalance.visibility = View.GONE
            }
            textOrderCount = findViewById(R.id.textOrderCount)
            editSearchTab0A = findViewById(R.id.editSearchTab0A)
            editSearchTab0B = findViewById(R.id.editSearchTab0B)
            val searchButton: Button = findViewById(R.id.btnSearchTab0)
            searchButton.setOnClickListener(searchClickListener)
            buttonResetTab0 = findViewById(R.id.buttonResetTab0)
            buttonResetTab0.setOnClickListener(searchClickListener)
            findViewById<CheckBox>(R.id.checkTab0Partner).setOnCheckedChangeListener(orderFilterListener)
            // Both watchers keep the reset button visible while either search field has text.
            editSearchTab0B.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    buttonResetTab0.visibility =
                        if (editSearchTab0A.text.isEmpty() && editSearchTab0B.text.isEmpty()) View.GONE else View.VISIBLE
                }
            })
            editSearchTab0A.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    buttonResetTab0.visibility =
                        if (editSearchTab0A.text.isEmpty() && editSearchTab0B.text.isEmpty()) View.GONE else View.VISIBLE
                }
            })
            editSearchTab0B.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    applyOrderFilter()
                    true
                } else false
            }
            editSearchTab0A.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    applyOrderFilter()
                    true
                } else false
            }
            // Adapter and list are bound here on the first entry; saving settings may later swap
            // in a new adapter.
            orderAdapter = OrderMultiAdapter(currentActivity, orders)
            listOrders = findViewById(R.id.listOrders)
            listOrders.setDivider(null)
            listOrders.setAdapter(orderAdapter)
            listOrders.setOnItemClickListener(itemClickListener)
        }
        editSearchTab0A.text.clear()
        editSearchTab0B.text.clear()
        buttonResetTab0.visibility = View.GONE
        // Refiltering shows the cached orders at once, before the next poll answers.
        applyOrderFilter()
        // Panel mode shows the panel balance, otherwise the regular balance. Both values come from
        // the latest poll.
        if (Data.panelMode) {
            textBalance.text = "잔액 " + Util.formatMoney(userData.panelBalance) + "원"
        } else {
            textBalance.text = "잔액 " + Util.formatMoney(userData.balanceText) + "원"
        }
        // The first entry polls immediately. Later entries wait only for what is left of the
        // interval since the last result, so switching tabs does not poll early.
        if (!firstLoadDone) {
            firstLoadDone = true
            schedulePoll(0, 0)
        } else {
            schedulePoll(0, getRemainingRefreshMs())
        }
        // Entry throttle. sinceLast is clamped at 0; three whole seconds since the last accepted
        // entry set refreshDelay to 0 and restart the clock. Otherwise refreshDelay holds the time
        // left and a wait toast shows. Example: 1200 ms since the last entry gives 1800. Only
        // accepted entries update lastClickAt0.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val lastClick = lastClickAt0
        var sinceLast = elapsedRealtime - lastClick
        if (sinceLast < 0L) {
            sinceLast = 0L
        }
        if (lastClick >= 0L && sinceLast / 1000L >= 3L) {
            userData.refreshDelay = 0
            lastClickAt0 = SystemClock.elapsedRealtime()
        } else {
            userData.refreshDelay = (3000L - sinceLast).toInt()
            ToastManager.getInstance()
            ToastManager.showToast(instance, "잠시만 기다려주세요.")
        }
    }

    /**
     * Shows tab 1, stops the tab 0 and 2 polls, and binds views once. On every entry it resets the
     * search and reloads the first page.
     */
    private fun loadTab1() {
        tabIcon2.setBackgroundResource(R.drawable.nev_tem_label)
        cancelRefresh(0)
        cancelRefresh(2)
        contentPanel2.visibility = View.VISIBLE
        if (!initDone1) {
            initDone1 = true
            pageNumberTab1 = 1
            textPageTab1 = findViewById(R.id.textPageTab1)
            // The label shows total/page. The type-6 result updates it with the server's total.
            textPageTab1.text = "" + userData.totalCount + "/" + pageNumberTab1
            findViewById<Button>(R.id.buttonWorkerMap).setOnClickListener(pagerClickListener)
            checkTab1A = findViewById(R.id.checkTab1A)
            checkTab1B = findViewById(R.id.checkTab1B)
            adapterTab1 = MultiAdapter(currentActivity, tabOneItems)
            adapterTab1Pull = MultiAdapter(currentActivity, tabOneItems)
            listViewTab1 = findViewById(R.id.listViewTab1)
            pullListTab1 = findViewById(R.id.pullListTab1)
            listViewTab1Pull = pullListTab1.refreshableView
            tabOnePagerPrev = findViewById(R.id.tabOnePagerPrev)
            tabOnePagerNext = findViewById(R.id.tabOnePagerNext)
            tabOnePagerPrev.setOnClickListener(pagerClickListener)
            tabOnePagerNext.setOnClickListener(pagerClickListener)
            editTab1A = findViewById(R.id.editTab1A)
            editTab1B = findViewById(R.id.editTab1B)
            btnSearchTab1 = findViewById(R.id.btnSearchTab1)
            btnSearchTab1.setOnClickListener(searchClickListener2)
            buttonResetTab1 = findViewById(R.id.buttonResetTab1)
            buttonResetTab1.setOnClickListener(searchClickListener2)
            editTab1B.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    buttonResetTab1.visibility =
                        if (editTab1A.text.isEmpty() && editTab1B.text.isEmpty()) View.GONE else View.VISIBLE
                }
            })
            editTab1A.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    buttonResetTab1.visibility =
                        if (editTab1A.text.isEmpty() && editTab1B.text.isEmpty()) View.GONE else View.VISIBLE
                }
            })
            editTab1B.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    btnSearchTab1.performClick()
                    true
                } else false
            }
            editTab1A.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    btnSearchTab1.performClick()
                    true
                } else false
            }
            // The check boxes are set from the saved filter before the listener is attached, so
            // restoring them does not start a load.
            val filter = Data.tab1Filter
            if (filter == -1) {
                checkTab1A.isChecked = false
                checkTab1B.isChecked = false
            } else if (filter == 0) {
                checkTab1A.isChecked = true
                checkTab1B.isChecked = true
            } else if (filter == 2) {
                checkTab1A.isChecked = true
                checkTab1B.isChecked = false
            } else if (filter == 3) {
                checkTab1A.isChecked = false
                checkTab1B.isChecked = true
            }
            checkTab1A.setOnCheckedChangeListener(tab1CheckListener)
            checkTab1B.setOnCheckedChangeListener(tab1CheckListener)
        }
        // Reset must come first so that the reload sends the default keyword rather than a
        // leftover search.
        resetSearchTab1()
        refreshTabOne()
        // Same three-second entry throttle as tab 0, tracked in lastClickAt1.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val lastClick = lastClickAt1
        var sinceLast = elapsedRealtime - lastClick
        if (sinceLast < 0L) {
            sinceLast = 0L
        }
        if (lastClick >= 0L && sinceLast / 1000L >= 3L) {
            userData.refreshDelay = 0
            lastClickAt1 = SystemClock.elapsedRealtime()
        } else {
            userData.refreshDelay = (3000L - sinceLast).toInt()
            ToastManager.getInstance()
            ToastManager.showToast(instance, "잠시만 기다려주세요.")
        }
    }

    /**
     * Shows tab 2, stops the tab 0 and 1 polls, and binds views once; every entry resets the
     * search and reloads the first page.
     */
    private fun loadTab2() {
        tabIcon3.setBackgroundResource(R.drawable.nev_tem_label)
        cancelRefresh(0)
        cancelRefresh(1)
        contentPanel3.visibility = View.VISIBLE
        if (!initDone2) {
            initDone2 = true
            pageNumberTab2 = 1
            pageSizeTab2 = 10
            textPageTab2 = findViewById(R.id.textPageTab2)
            textPageTab2.text = "" + userData.totalCount + "/" + pageNumberTab2
            adapterTab2 = MultiAdapter(currentActivity, tabTwoItems)
            adapterTab2Pull = MultiAdapter(currentActivity, tabTwoItems)
            listViewTab2Plain = findViewById(R.id.listViewTab2Plain)
            pullListTab2 = findViewById(R.id.pullListTab2)
            listViewTab2Pull = pullListTab2.refreshableView
            buttonPrevTab2 = findViewById(R.id.buttonPrevTab2)
            buttonNextTab2 = findViewById(R.id.buttonNextTab2)
            checkTab2A = findViewById(R.id.checkTab2A)
            checkTab2B = findViewById(R.id.checkTab2B)
            buttonPrevTab2.setOnClickListener(pagerClickListener)
            buttonNextTab2.setOnClickListener(pagerClickListener)
            editTab2B = findViewById(R.id.editTab2B)
            editTab2A = findViewById(R.id.editTab2A)
            btnSearchTab2 = findViewById(R.id.btnSearchTab2)
            btnSearchTab2.setOnClickListener(searchClickListener3)
            buttonResetTab2 = findViewById(R.id.buttonResetTab2)
            buttonResetTab2.setOnClickListener(searchClickListener3)
            editTab2A.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    buttonResetTab2.visibility =
                        if (editTab2A.text.isEmpty() && editTab2B.text.isEmpty()) View.GONE else View.VISIBLE
                }
            })
            editTab2B.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    buttonResetTab2.visibility =
                        if (editTab2A.text.isEmpty() && editTab2B.text.isEmpty()) View.GONE else View.VISIBLE
                }
            })
            editTab2A.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    btnSearchTab2.performClick()
                    true
                } else false
            }
            editTab2B.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    btnSearchTab2.performClick()
                    true
                } else false
            }
            // Same restore-before-listen order as tab 1, using the codes 1, 4 and 5.
            val filter = Data.tab2Filter
            if (filter == -1) {
                checkTab2A.isChecked = false
                checkTab2B.isChecked = false
            } else if (filter == 1) {
                checkTab2A.isChecked = true
                checkTab2B.isChecked = true
            } else if (filter == 4) {
                checkTab2A.isChecked = true
                checkTab2B.isChecked = false
            } else if (filter == 5) {
                checkTab2A.isChecked = false
                checkTab2B.isChecked = true
            }
            checkTab2A.setOnCheckedChangeListener(tab2CheckListener)
            checkTab2B.setOnCheckedChangeListener(tab2CheckListener)
        }
        resetSearchTab2()
        refreshTabTwo()
        // Entry throttle as in tab 0, using lastClickAt2.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val lastClick = lastClickAt2
        var sinceLast = elapsedRealtime - lastClick
        if (sinceLast < 0L) {
            sinceLast = 0L
        }
        if (lastClick >= 0L && sinceLast / 1000L >= 3L) {
            userData.refreshDelay = 0
            lastClickAt2 = SystemClock.elapsedRealtime()
        } else {
            userData.refreshDelay = (3000L - sinceLast).toInt()
            ToastManager.getInstance()
            ToastManager.showToast(instance, "잠시만 기다려주세요.")
        }
    }

    /**
     * Shows the notice tab, stops every poll, binds once, and then reloads the current notice page
     * on every entry.
     */
    private fun loadTab3() {
        tabIcon4.setBackgroundResource(R.drawable.nev_tem_label)
        cancelRefresh(0)
        cancelRefresh(1)
        cancelRefresh(2)
        contentPanel4.visibility = View.VISIBLE
        if (!initDone3) {
            initDone3 = true
            pageNumberTab3 = 1
            textPageTab3 = findViewById(R.id.textPageTab3)
            textPageTab3.text = "" + pageNumberTab3
            adapterNotice = MultiAdapter(currentActivity, noticeItems)
            val noticeList: ListView = findViewById(R.id.noticeList)
            noticeList.setAdapter(adapterNotice)
            noticeList.setOnItemClickListener(itemClickListener)
            buttonPrevTab3 = findViewById(R.id.buttonPrevTab3)
            buttonNextTab3 = findViewById(R.id.buttonNextTab3)
            buttonPrevTab3.setOnClickListener(pagerClickListener)
            buttonNextTab3.setOnClickListener(pagerClickListener)
        }
        loadCurrentPage()
    }

    /**
     * Shows settings and stops every poll. It binds widgets and listeners once, then on every
     * entry copies Data into both the widgets and the pending saved fields.
     */
    private fun loadTab4() {
        tabIcon5.setBackgroundResource(R.drawable.nev_tem_label)
        cancelRefresh(0)
        cancelRefresh(1)
        cancelRefresh(2)
        contentPanel5.visibility = View.VISIBLE
        if (!initDone4) {
            initDone4 = true
            textUserName = findViewById(R.id.textUserName)
            textDeviceId = findViewById(R.id.textDeviceId)
            buttonBalloonInfo = findViewById(R.id.buttonBalloonInfo)
            buttonBalloonInfo.setOnClickListener(settingClickListener)
            textFontPreview = findViewById(R.id.textFontPreview)
            radioNormalStyle = findViewById(R.id.radioNormalStyle)
            radioBoldStyle = findViewById(R.id.radioBoldStyle)
            radioSoundAlert = findViewById(R.id.radioSoundAlert)
            radioVibrateAlert = findViewById(R.id.radioVibrateAlert)
            radioNoAlert = findViewById(R.id.radioNoAlert)
            radioSecondSound = findViewById(R.id.radioSecondSound)
            radioSecondVibrate = findViewById(R.id.radioSecondVibrate)
            radioLayoutDefault = findViewById(R.id.radioLayoutDefault)
            radioLayoutCompact = findViewById(R.id.radioLayoutCompact)
            radioListPaging = findViewById(R.id.radioListPaging)
            radioListScroll = findViewById(R.id.radioListScroll)
            radioTimeMode0 = findViewById(R.id.radioTimeMode0)
            radioTimeMode1 = findViewById(R.id.radioTimeMode1)
            radioTimeMode2 = findViewById(R.id.radioTimeMode2)
            radioVoiceOn = findViewById(R.id.radioVoiceOn)
            radioVoiceOff = findViewById(R.id.radioVoiceOff)
            radioSwipeOn = findViewById(R.id.radioSwipeOn)
            radioSwipeOff = findViewById(R.id.radioSwipeOff)
            radioPanelOn = findViewById(R.id.radioPanelOn)
            radioPanelOff = findViewById(R.id.radioPanelOff)
            radioExtraOn = findViewById(R.id.radioExtraOn)
            radioExtraOff = findViewById(R.id.radioExtraOff)
            radioMapNaver = findViewById(R.id.radioMapNaver)
            radioMapKakao = findViewById(R.id.radioMapKakao)
            checkAddrA = findViewById(R.id.checkBoxAddrA)
            checkAddrA.setOnCheckedChangeListener(checkListener)
            checkAddrB = findViewById(R.id.checkBoxAddrB)
            checkAddrB.setOnCheckedChangeListener(checkListener)
            findViewById<LinearLayout>(R.id.layoutWorker).setOnClickListener(settingClickListener)
            findViewById<LinearLayout>(R.id.layoutStore).setOnClickListener(settingClickListener)
            // The branch row appears only with the branchMenu flag. The share row appears for
            // level 42 and above or with shareAuth.
            if (UserData.getInstance().branchMenu) {
                findViewById<LinearLayout>(R.id.layoutBranch).setOnClickListener(settingClickListener)
            } else {
                findViewById<LinearLayout>(R.id.layoutBranch).visibility = View.GONE
            }
            if (UserData.getInstance().userLevel < 42 && !UserData.getInstance().shareAuth) {
                findViewById<LinearLayout>(R.id.layoutShareHide).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.layoutShareHide).setOnClickListener(settingClickListener)
            }
            findViewById<LinearLayout>(R.id.layoutImgPaper).setOnClickListener(settingClickListener)
            findViewById<LinearLayout>(R.id.layoutNotice).setOnClickListener(settingClickListener)
            findViewById<LinearLayout>(R.id.layoutChat).setOnClickListener(settingClickListener)
            findViewById<Button>(R.id.buttonSaveSettings).setOnClickListener(settingClickListener)
            findViewById<RadioGroup>(R.id.groupFontStyle).setOnCheckedChangeListener(radioListener)
            findViewById<RadioGroup>(R.id.groupSoundMode).setOnCheckedChangeListener(radioListener)
            findViewById<RadioGroup>(R.id.groupSoundChoice).setOnCheckedChangeListener(radioListener)
            findViewById<RadioGroup>(R.id.groupLayoutStyle).setOnCheckedChangeListener(radioListener)
            findViewById<RadioGroup>(R.id.groupMapType).setOnCheckedChangeListener(radioListener)
            findViewById<RadioGroup>(R.id.groupListMode).setOnCheckedChangeListener(radioListener)
            findViewById<RadioGroup>(R.id.groupSortOrder).setOnCheckedChangeListener(radioListener)
            findViewById<RadioGroup>(R.id.groupAlertMode).setOnCheckedChangeListener(radioListener)
            findViewById<RadioGroup>(R.id.groupSwipeMode).setOnCheckedChangeListener(radioListener)
            findViewById<RadioGroup>(R.id.groupPanelMode).setOnCheckedChangeListener(radioListener)
            findViewById<RadioGroup>(R.id.groupPopupMode).setOnCheckedChangeListener(radioListener)
            seekFontSize = findViewById(R.id.seekFontSize)
            seekFontSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Progress 0 means 10 sp. Example: progress 6 gives 16 sp for both the preview and
                // the pending font size.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    savedFontSize = progress + 10
                    textFontPreview.setTextSize(TypedValue.COMPLEX_UNIT_SP, savedFontSize.toFloat())
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
            findViewById<Button>(R.id.buttonSettingNone).setOnClickListener(settingClickListener)
            buttonSelectBranch = findViewById(R.id.buttonSelectBranch)
            buttonSelectBranch.setOnClickListener(settingClickListener)
            layoutBranchSearch = findViewById(R.id.layoutBranchSearch)
            // Branch search is shown for level 40 and above or with branch authority.
            if (UserData.getInstance().userLevel >= 40 || UserData.getInstance().branchAuth) {
                layoutBranchSearch.visibility = View.VISIBLE
            }
            val level = UserData.getInstance().userLevel
            // Cash withdrawal is offered only at levels 32 and 42.
            if (level == 32 || level == 42) {
                layoutCashWithdrawal = findViewById(R.id.layoutCashWithdrawal)
                layoutCashWithdrawal!!.visibility = View.VISIBLE
                layoutCashWithdrawal!!.setOnClickListener(settingClickListener)
            }
            findViewById<LinearLayout>(R.id.layoutSupportChat).setOnClickListener(settingClickListener)
            findViewById<LinearLayout>(R.id.layoutB2bManage).setOnClickListener(settingClickListener)
            findViewById<Button>(R.id.buttonPasswordChange).setOnClickListener(settingClickListener)
        }
        textUserName.text = userData.userName
        textDeviceId.text = UserData.getInstance().deviceId
        textFontPreview.setTextSize(TypedValue.COMPLEX_UNIT_SP, Data.fontSize.toFloat())
        textFontPreview.setTypeface(null, Data.fontStyle)
        // Setting these radios fires radioListener, which writes pending values. The direct
        // assignments further down then overwrite them with Data, so the pending state starts
        // equal to Data.
        val alertType = Data.alertType
        if (alertType == 0) {
            radioSoundAlert.isChecked = true
        } else if (alertType == 1) {
            radioVibrateAlert.isChecked = true
        } else {
            radioNoAlert.isChecked = true
        }
        if (Data.soundChoice == 0) {
            radioSecondSound.isChecked = true
        } else {
            radioSecondVibrate.isChecked = true
        }
        if (Data.fontStyle == 1) {
            radioBoldStyle.isChecked = true
        } else {
            radioNormalStyle.isChecked = true
        }
        if (Data.orderLayout == 0) {
            radioLayoutDefault.isChecked = true
        } else {
            radioLayoutCompact.isChecked = true
        }
        if (Data.mapType == 0) {
            radioMapNaver.isChecked = true
        } else {
            radioMapKakao.isChecked = true
        }
        if (Data.listMode == 0) {
            radioListPaging.isChecked = true
        } else {
            radioListScroll.isChecked = true
        }
        val timeMode = Data.timeMode
        if (timeMode == 0) {
            radioTimeMode0.isChecked = true
        } else if (timeMode == 1) {
            radioTimeMode1.isChecked = true
        } else {
            radioTimeMode2.isChecked = true
        }
        if (Data.voiceMode == 0) {
            radioVoiceOn.isChecked = true
        } else {
            radioVoiceOff.isChecked = true
        }
        if (Data.swipeMode == 0) {
            radioSwipeOn.isChecked = true
        } else {
            radioSwipeOff.isChecked = true
        }
        if (Data.addrSearchA) {
            checkAddrA.isChecked = true
        } else {
            checkAddrA.isChecked = false
        }
        if (Data.addrSearchB) {
            checkAddrB.isChecked = true
        } else {
            checkAddrB.isChecked = false
        }
        if (Data.panelMode) {
            radioPanelOn.isChecked = true
        } else {
            radioPanelOff.isChecked = true
        }
        if (Data.popupMode) {
            radioExtraOn.isChecked = true
        } else {
            radioExtraOff.isChecked = true
        }
        // Reverse of the seek bar mapping: font size 16 gives progress 6.
        seekFontSize.progress = Data.fontSize - 10
        savedFontSize = Data.fontSize
        savedFontStyle = Data.fontStyle
        savedSoundMode = Data.alertType
        savedSoundChoice = Data.soundChoice
        savedLayoutStyle = Data.orderLayout
        savedMapType = Data.mapType
        savedListMode = Data.listMode
        savedSortOrder = Data.timeMode
        savedAlertMode = Data.voiceMode
        savedSwipeMode = Data.swipeMode
        checkBoxAddrA = Data.addrSearchA
        checkBoxAddrB = Data.addrSearchB
        // The branch choice starts from the stored one: ownerName and multiBrName for multi-branch
        // users, otherwise the search branch fields.
        if (UserData.getInstance().multiBranch) {
            selectedBrCode = UserData.getInstance().ownerName
            selectedBrName = UserData.getInstance().multiBrName
        } else {
            selectedBrCode = UserData.getInstance().searchBrCode
            selectedBrName = UserData.getInstance().searchBrName
        }
        buttonSelectBranch.text = selectedBrName
        savedPanelMode = Data.panelMode
        savedPopupMode = Data.popupMode
    }

    /**
     * Reloads the list of the current tab. On the notice tab, its only caller here, it sends the
     * page number as the single argument of a type-5 request.
     */
    fun loadCurrentPage() {
        val params = ArrayList<String>()
        when (currentTab) {
            1 -> {
                params.add("0")
                if (Data.listMode == 0) {
                    params.add("" + pageNumberTab1)
                    params.add("10")
                } else {
                    params.add("1")
                    params.add("" + pageSizeTab1)
                }
                params.add(keywordTab1)
                Parser(6).execute(params)
            }

            2 -> {
                params.add("1")
                if (Data.listMode == 0) {
                    params.add("" + pageNumberTab2)
                    params.add("10")
                } else {
                    params.add("1")
                    params.add("" + pageSizeTab2)
                }
                params.add(keywordTab2)
                Parser(7).execute(params)
            }

            3 -> {
                params.add("" + pageNumberTab3)
                Parser(5).execute(params)
            }
        }
    }

    /**
     * Rebuilds the visible tab-0 list from orderMap. The partner flag keeps only G010 orders. A
     * non-empty field B must equal the title exactly, and field A is then ignored. Otherwise a
     * non-empty field A must appear in the store name, an address or the pay label. The result is
     * sorted and handed to the adapter.
     */
    fun applyOrderFilter() {
        val searchBranch = editSearchTab0B.getText().toString()
        val searchCustomer = editSearchTab0A.getText().toString()
        val filteredMap: HashMap<String, Order> = HashMap()
        for ((key, value) in this.orderMap) {
            if (excludeG010 && "G010" != value.companyCode) continue
            if (!Util.isEmpty(searchBranch)) {
                if (searchBranch != value.title) continue
            } else if (!Util.isEmpty(searchCustomer)) {
                // Uses the same pay label rule as the rows: payType 02 and 05 first, then card for
                // payMethod C, otherwise cash.
                val payMethod =
                    if (("02" == value.payType)) "선결제" else if (("05" == value.payType)) "비대면" else if ((value.payMethod
                            .equals("C"))
                    ) "카드" else "현금"
                // Any exception while matching leaves the order out of the result rather than
                // ending the filter.
                try {
                    if (value.storeName.contains(searchCustomer) || value.startAddr.contains(searchCustomer) || value
                            .destAddr.contains(searchCustomer) || payMethod.contains(searchCustomer)
                    ) filteredMap.put(key, value)
                } catch (e: Exception) {
                }
                continue
            }
            filteredMap.put(key, value)
        }
        // orders becomes a new list each time, and the adapter is pointed at it below.
        this.orders = ArrayList<Order>(filteredMap.values)
        // Time mode 2 puts the smallest remaining cook time first. Other modes put the longest
        // elapsed time first.
        if (Data.timeMode == 2) {
            Collections.sort(orders, ElapseTimeAscCompare())
        } else {
            Collections.sort(orders, ElapseTimeDescCompare())
        }
        // Creates and binds an adapter if none exists yet.
        if (orderAdapter == null) {
            val adapter = OrderMultiAdapter(currentActivity, this.orders)
            orderAdapter = adapter
            listOrders.setAdapter(adapter)
            listOrders.setOnItemClickListener(itemClickListener)
        }
        val adapter = orderAdapter!!
        adapter.items = this.orders
        adapter.notifyDataSetChanged()
    }

    /**
     * The first tap, or any tap more than one second after the window start, opens a new window
     * and returns false. Taps inside the window are counted, and from the second counted tap on
     * the method shows the toast and returns true. Example: taps at 0, 300 and 600 ms give false,
     * false, true.
     */
    fun isRapidClick(toastMessage: String?): Boolean {
        val now = SystemClock.uptimeMillis()
        val delta = now - lastRapidClick
        if (delta <= 1000) {
            rapidClickCount++
            if (rapidClickCount < 2) return false
            ToastManager.getInstance()
            ToastManager.showToast(currentActivity, toastMessage)
            return true
        }
        rapidClickCount = 0
        lastRapidClick = now
        return false
    }

    /**
     * Time left before the next tab-0 poll. Example: 2500 ms since the last result gives 7000 -
     * 2500 = 4500. At 7000 ms or more it returns 0.
     */
    fun getRemainingRefreshMs(): Int {
        val elapsed = (System.currentTimeMillis() - lastRefreshTime).toInt()
        if (elapsed >= 7000) return 0
        return refreshIntervalMs - elapsed
    }

    /**
     * With next false, the list starts over at page 1, size 10. With next true, paging mode moves
     * to the following page and scroll mode adds 10 rows, capped at totalCount; for example, 30
     * requested with 25 total becomes 25. Then a type-7 request is sent with filter, page, size
     * and keyword.
     */
    fun loadNextPageTab2(next: Boolean) {
        loadingTab2 = true
        if (next) {
            if (Data.listMode == 0) {
                pageNumberTab2++
            } else {
                pageSizeTab2 += 10
                val total = userData.totalCount
                if (pageSizeTab2 > total) {
                    pageSizeTab2 = total
                }
            }
        } else {
            pageNumberTab2 = 1
            loadedCountTab2 = 0
            pageSizeTab2 = 10
        }
        val args = ArrayList<String>()
        args.add("" + Data.tab2Filter)
        if (Data.listMode == 0) {
            args.add("" + pageNumberTab2)
            args.add("10")
        } else {
            args.add("1")
            args.add("" + pageSizeTab2)
        }
        args.add(keywordTab2)
        Parser(7).execute(args)
    }

    /**
     * Tab-1 counterpart of loadNextPageTab2. When no filter is chosen, it only refreshes the
     * visible list and returns without a request.
     */
    fun loadNextPageTab1(next: Boolean) {
        loadingTab1 = true
        if (next) {
            if (Data.listMode == 0) {
                pageNumberTab1++
            } else {
                pageSizeTab1 += 10
                val total = userData.totalCount
                if (pageSizeTab1 > total) {
                    pageSizeTab1 = total
                }
            }
        } else {
            pageNumberTab1 = 1
            loadedCountTab1 = 0
            pageSizeTab1 = 10
        }
        // The visible adapter depends on the list mode, so only that one is notified.
        if (Data.tab1Filter == -1) {
            if (Data.listMode == 0) {
                adapterTab1!!.notifyDataSetChanged()
            } else {
                adapterTab1Pull!!.notifyDataSetChanged()
            }
            return
        }
        val args = ArrayList<String>()
        args.add("" + Data.tab1Filter)
        if (Data.listMode == 0) {
            args.add("" + pageNumberTab1)
            args.add("10")
        } else {
            args.add("1")
            args.add("" + pageSizeTab1)
        }
        args.add(keywordTab1)
        Parser(6).execute(args)
    }

    /**
     * Clears both fields and restores the default keyword: empty for low-level users without
     * branch authority, otherwise ,,scope with the owner name or the search branch code.
     */
    fun resetSearchTab1() {
        editTab1A.text.clear()
        editTab1B.text.clear()
        buttonResetTab1.visibility = View.GONE
        if (UserData.getInstance().userLevel < 40 && !UserData.getInstance().branchAuth) {
            keywordTab1 = ""
        } else if (UserData.getInstance().multiBranch) {
            keywordTab1 = ",," + userData.ownerName
        } else {
            keywordTab1 = ",," + userData.searchBrCode
        }
    }

    /**
     * Tab-2 version of resetSearchTab1, with the same default keyword rule.
     */
    fun resetSearchTab2() {
        editTab2B.text.clear()
        editTab2A.text.clear()
        buttonResetTab2.visibility = View.GONE
        if (UserData.getInstance().userLevel < 40 && !UserData.getInstance().branchAuth) {
            keywordTab2 = ""
        } else if (UserData.getInstance().multiBranch) {
            keywordTab2 = ",," + userData.ownerName
        } else {
            keywordTab2 = ",," + userData.searchBrCode
        }
    }

    /**
     * Replaces any pending poll with one message for tab what, sent after delayMs.
     */
    fun schedulePoll(what: Int, delayMs: Int) {
        cancelRefresh(what)
        pollHandler.sendEmptyMessageDelayed(what, delayMs.toLong())
    }

    /**
     * removeMessages drops only messages for what, but removeCallbacksAndMessages(null) then
     * clears the whole queue. Any call therefore stops the pending polls of every tab.
     */
    fun cancelRefresh(what: Int) {
        pollHandler.removeMessages(what)
        pollHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Starts the chat plugin with the branch as profile and the user id as member, and opens the
     * messenger once it reports success. Order fields are sent as dash placeholders, and the phone
     * number is added only with consent. Any exception during setup shows an error toast instead.
     */
    fun startChannelChat(isAgree: Boolean) {
        try {
            val profileProps = HashMap<String, Any?>()
            profileProps.put("br_code", UserData.getInstance().branchCode)
            profileProps.put("br_name", UserData.getInstance().branchName)
            profileProps.put("ORD_NO", "-")
            profileProps.put("todayNo", "-")
            profileProps.put("ORD_AMT", "-")
            profileProps.put("DVRY_AMT", "-")
            profileProps.put("ORD_ST_NAME", "-")
            profileProps.put("ORD_ST_TEL", "-")
            profileProps.put("ORD_CU_TEL", "-")
            profileProps.put("EA_ADDR", "-")
            profileProps.put("name", UserData.getInstance().branchName)
            if (isAgree) {
                profileProps.put("mobileNumber", ModelUtil.getPhoneNumber())
            }
            val profile =
                Profile.create().setPrimitiveProperties(profileProps)
            // The member hash is an HMAC-SHA256 hex digest of the user id.
            ChannelIO.boot(
                BootConfig.create(getString(R.string.channel_io_plugin_key))
                    .setMemberId(UserData.getInstance().userId)
                    .setMemberHash(HMACSHA256Cipher.hmacSha256Hex(UserData.getInstance().userId))
                    .setProfile(profile)
            ) { bootStatus, _ ->
                if (bootStatus == BootStatus.SUCCESS) {
                    ChannelIO.showMessenger(this)
                }
            }
        } catch (e: Exception) {
            ToastManager.getInstance()
            ToastManager.showToast(
                this,
                "상담톡 서비스 연결 오류. 나중에 이용 부탁드립니다."
            )
        }
    }

    /**
     * Mode 0 shows the paging list with its pager buttons. Mode 1 shows the pull list with
     * refresh, click and scroll listeners attached. Either way the first page is then loaded.
     */
    fun refreshTabOne() {
        if (Data.listMode == 0) { // Order list view mode
            tabOnePagerNext.setVisibility(View.VISIBLE)
            tabOnePagerPrev.setVisibility(View.VISIBLE)
            pullListTab1.setVisibility(View.GONE)
            listViewTab1.setVisibility(View.VISIBLE)
            listViewTab1.setAdapter(adapterTab1)
            listViewTab1.setOnItemClickListener(itemClickListener)
        } else {
            tabOnePagerNext.setVisibility(View.GONE)
            tabOnePagerPrev.setVisibility(View.GONE)
            listViewTab1.setVisibility(View.GONE)
            pullListTab1.setVisibility(View.VISIBLE)
            pullListTab1.setOnRefreshListener(refreshListener)
            listViewTab1Pull.setAdapter(adapterTab1Pull)
            pullListTab1.setOnItemClickListener(itemClickListener)
            pullListTab1.setOnScrollListener(scrollListener)
        }
        loadNextPageTab1(false)
    }

    /**
     * Same view switch for tab 2, followed by a first-page load.
     */
    fun refreshTabTwo() {
        val viewMode = Data.listMode
        if (viewMode == 0) {
            buttonNextTab2.setVisibility(View.VISIBLE)
            buttonPrevTab2.setVisibility(View.VISIBLE)
            pullListTab2.setVisibility(View.GONE)
            listViewTab2Plain.setVisibility(View.VISIBLE)
            listViewTab2Plain.setAdapter(adapterTab2)
            listViewTab2Plain.setOnItemClickListener(itemClickListener)
        } else {
            buttonNextTab2.setVisibility(View.GONE)
            buttonPrevTab2.setVisibility(View.GONE)
            listViewTab2Plain.setVisibility(View.GONE)
            pullListTab2.setVisibility(View.VISIBLE)
            pullListTab2.setOnRefreshListener(refreshListener)
            listViewTab2Pull.setAdapter(adapterTab2Pull)
            pullListTab2.setOnItemClickListener(itemClickListener)
            pullListTab2.setOnScrollListener(scrollListener)
        }
        loadNextPageTab2(false)
    }

    /**
     * Swipes move one tab. selectTab ignores indices outside 0..4, so a left swipe on tab 4 does
     * nothing.
     */
    override fun onSwipeLeft() {
        if (!isRapidClick("메뉴를 천천히 이동해주세요.")) selectTab((currentTab + 1))
    }

    override fun onSwipeRight() {
        if (!isRapidClick("메뉴를 천천히 이동해주세요.")) selectTab((currentTab - 1))
    }

    /**
     * Sets the layout and the shared instance, starts speech, takes the wake lock and starts the
     * push service, then checks that login data are stored. With a user id and password present,
     * it builds the tooltip and the swipe detector and asks for permissions; the permission
     * callback starts the login task.
     */
    override fun initViews() {
        initActivity(this, R.layout.layout_a_0_1)
        instance = this
        UserData.getInstance().deviceId = ModelUtil.getDeviceId(currentActivity)  // 디바이스 고유번호
        UserData.getInstance().deviceInfo = ModelUtil.getDeviceInfo(currentActivity) //디바이스 버전정보

        // Speech rate 1.4 makes announcements faster than normal speed. onInit sets the language
        // once the engine is up.
        tts = TextToSpeech(this, this as TextToSpeech.OnInitListener)
        tts.setSpeechRate(1.4f)
        ttsEngineReady = true

        // A failure to take the wake lock is ignored, and the screen may then turn off as usual.
        try {
            val powerManager: PowerManager = getSystemService(POWER_SERVICE) as PowerManager
            wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                "SampleManager::AlarmWakeLock"
            )
            wakeLock!!.acquire()
        } catch (e: Exception) {

        }

        userData = UserData.getInstance()
        contentPanel1 = findViewById(R.id.contentPanel1)
        contentPanel2 = findViewById(R.id.contentPanel2)
        contentPanel3 = findViewById(R.id.contentPanel3)
        contentPanel4 = findViewById(R.id.contentPanel4)
        contentPanel5 = findViewById(R.id.contentPanel5)
        tabIcon1 = findViewById<ImageView>(R.id.tabIcon1)
        tabIcon2 = findViewById<ImageView>(R.id.tabIcon2)
        tabIcon3 = findViewById<ImageView>(R.id.tabIcon3)
        tabIcon4 = findViewById<ImageView>(R.id.tabIcon4)
        tabIcon5 = findViewById<ImageView>(R.id.tabIcon5)
        tabIcon1.setOnClickListener(tabClickListener)
        tabIcon2.setOnClickListener(tabClickListener)
        tabIcon3.setOnClickListener(tabClickListener)
        tabIcon4.setOnClickListener(tabClickListener)
        tabIcon5.setOnClickListener(tabClickListener)

        // Loads the three stored settings groups before any tab reads Data.
        LocationIO.getInstance()
        LocationIO.loadSettings(currentActivity, "login")
        LocationIO.getInstance()
        LocationIO.loadSettings(currentActivity, "setup")
        LocationIO.getInstance()
        LocationIO.loadSettings(currentActivity, "push")

        // Foreground PushService 시작
        if (ModelUtil.findPushService(this) == null) {
            val pushIntent = Intent(this, PushService::class.java)
            pushIntent.setAction("BR_ACTION_START_FOREGROUND_SERVICE")
            startService(pushIntent)
        }

        // Without stored credentials, an alert opens for result 7, which closes the app on OK. The
        // rest of setup, including login, is skipped.
        if (!Util.isEmpty(UserData.getInstance().userId) && !Util.isEmpty(UserData.getInstance().password)) {
        } else {
            val intent = Intent(currentActivity, AlertActivity::class.java)
            intent.putExtra("requestCode", 1)
            intent.putExtra("message", "로그인을 하신 후 사용 하십시오.")
            startActivityForResult(intent, 7)
            return
        }


        // Tooltip for the balance info button. Sizes are converted from dp with the system display
        // metrics.
        val balloonBuilder = Balloon.Builder(this)
        balloonBuilder.arrowSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            10f,
            Resources.getSystem().displayMetrics
        ).roundToInt()
        balloonBuilder.arrowOrientation = ArrowOrientation.TOP
        balloonBuilder.arrowPositionRules = ArrowPositionRules.ALIGN_ANCHOR
        balloonBuilder.arrowPosition = 0.5f
        balloonBuilder.width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            Int.MIN_VALUE.toFloat(),
            Resources.getSystem().displayMetrics
        ).roundToInt()
        balloonBuilder.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            65f,
            Resources.getSystem().displayMetrics
        ).roundToInt()
        balloonBuilder.textSize = 15f
        balloonBuilder.cornerRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            4f,
            Resources.getSystem().displayMetrics
        )
        balloonBuilder.alpha = 0.9f
        balloonBuilder.paddingLeft = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12f,
            Resources.getSystem().displayMetrics
        ).roundToInt()
        balloonBuilder.paddingTop = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12f,
            Resources.getSystem().displayMetrics
        ).roundToInt()
        balloonBuilder.paddingRight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12f,
            Resources.getSystem().displayMetrics
        ).roundToInt()
        balloonBuilder.paddingBottom = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12f,
            Resources.getSystem().displayMetrics
        ).roundToInt()

        balloonBuilder.text = "입금한도(이하) - 1회 1000만원, 1일 - 2000만원"
        balloonBuilder.textColor = ContextCompat.getColor(currentActivity, R.color.darkblue)
        balloonBuilder.backgroundColor = ContextCompat.getColor(currentActivity, R.color.white)

        balloonBuilder.balloonAnimation = BalloonAnimation.FADE

        balloon = Balloon(this, balloonBuilder)

        // Swipe detection reaches onSwipeLeft and onSwipeRight through dispatchTouchEvent.
        val detector = CustomGestureDetector()
        detector.swipeCallback = this
        this.gestureDetector2 = detector
        gestureDetector = GestureDetector(this, gestureDetector2)

        // 권한 처리 후 로그인 진행
        val permissionListener = object : PermissionListener {
            // Granted or denied, the app goes on to the login task (type 3), so denied permissions
            // do not stop start-up.
            override fun onPermissionGranted() {
                Parser(3).execute(ArrayList<String>())
            }

            override fun onPermissionDenied(deniedPermissions: List<String>?) {
                Parser(3).execute(ArrayList<String>())
            }
        }

        // From API 30 the list depends on whether the device runs API 33 or later. Older versions
        // request READ_PHONE_STATE by its string name along with the others.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val permissionBuilder = TedPermission.create()
            permissionBuilder.setPermissionListener(permissionListener)
            permissionBuilder.setRationaleMessage("샘플 기사 앱은 연락처, 위치정보, 저장장치 등의 사용 권한이 필요합니다.")
            permissionBuilder.setDeniedMessage("해당 권한을 승인하셔야 안정적인 앱 사용이 가능하니 모두 승인 바랍니다.")
            permissionBuilder.setGotoSettingButtonText("setting")
            permissionBuilder.setPermissions(
                *if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    permissionsAndroid13
                else
                    permissionsLegacy
            )
            permissionBuilder.check()
        } else {
            val permissionBuilder = TedPermission.create()
            permissionBuilder.setPermissionListener(permissionListener)
            permissionBuilder.setRationaleMessage("샘플 관리자 앱은 연락처, 저장장치 등의 사용 권한이 필요합니다.")
            permissionBuilder.setDeniedMessage("해당 권한을 승인하셔야 안정적인 앱 사용이 가능하니 모두 승인 바랍니다.")
            permissionBuilder.setGotoSettingButtonText("setting")
            permissionBuilder.setPermissions(
                Manifest.permission.CALL_PHONE,
                "android.permission.READ_PHONE_STATE",
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO
            )
            permissionBuilder.check()
        }
    }

    override fun loadData() {
    }

    /**
     * Swipe mode 1 turns gestures off. Otherwise every event goes to the gesture detector first,
     * and an event it consumes is not passed on to the views.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (Data.swipeMode == 1) return super.dispatchTouchEvent(ev)
        if (this.destroyedOrSwiping) return super.dispatchTouchEvent(ev)

        val g = gestureDetector
        if (g != null) if (g.onTouchEvent(ev)) return true

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Handles the results of every screen started for a result: exit confirmation, order result,
     * map, branch pickers, share dialogs, password change and chat consent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1 -> if (resultCode == RESULT_OK) {
                finishAffinity()
            }

            // Back from OrderResult: tab 0 waits for the rest of the interval, while tabs 1 and 2
            // reload at once.
            2 -> if (resultCode == RESULT_OK) {
                val p = data!!.getIntExtra("PREV_SCREEN", 0)
                if (p == 0) {
                    refreshIntervalMs = 7000
                    schedulePoll(0, getRemainingRefreshMs())
                } else if (p == 1 || p == 2) {
                    UserData.getInstance().refreshDelay = this.refreshIntervalMs
                    schedulePoll(p, 0)
                }
            }

            // Request 3 sets a 3000 ms delay and restarts the poll of the tab named in
            // PREV_SCREEN. data is read with !!, so it must not be null here.
            3 -> {
                val p = data!!.getIntExtra("PREV_SCREEN", 0)
                UserData.getInstance().refreshDelay = 3000
                schedulePoll(p, userData.refreshDelay)
            }

            7 -> if (resultCode == RESULT_OK) {
                finishAffinity()
            }

            // Back from the map: tab 1 reloads at once, whatever the result code.
            9 -> schedulePoll(1, 0)
            // Single-branch picker result. An init result resets the choice to the stored branch
            // and drops the cached orders. Otherwise position indexes UserData.listItems, which
            // the type-8 result filled.
            10 -> if (resultCode == RESULT_OK) {
                if (data!!.getBooleanExtra("init", false)) {
                    buttonSelectBranch.text = "선택"
                    selectedBrCode = UserData.getInstance().searchBrCode
                    selectedBrName = UserData.getInstance().searchBrName
                    orderMap.clear()
                    lastRequestTime = ""
                    return
                }

                val position = data.getIntExtra("position", 0)
                val currentBranch = UserData.getInstance().listItems.get(position) as AlertList
                selectedBrCode = currentBranch.code
                selectedBrName = currentBranch.title
                buttonSelectBranch.text = selectedBrName
            }

            // Multi-branch picker result returns the branch code and name directly.
            11 -> if (resultCode == RESULT_OK) {
                selectedBrCode = data!!.getStringExtra("brCode")
                selectedBrName = data.getStringExtra("brName")
                buttonSelectBranch.text = selectedBrName
            }

            // Share dialog result. It sends a type-9 request whose first argument names apply or
            // release and whose fourth is the branch code; an empty code stops with a toast.
            12 -> if (resultCode == RESULT_OK) {
                val isShareHidden = data!!.getBooleanExtra("isShareHidden", false)
                val targetBrCode = data.getStringExtra("br_code")
                if (Util.isEmpty(targetBrCode)) {
                    Toast.makeText(this, "지사 코드 오류", Toast.LENGTH_LONG).show()
                    return
                }
                val shareState = if (isShareHidden) "공유숨김적용" else "공유숨김해제"
                val params = ArrayList<String?>()
                params.add(shareState)
                params.add("")
                params.add("")
                params.add(targetBrCode)
                params.add("")
                params.add("")
                Parser(9).execute(params)
            }

            // A branch picked from the type-10 list opens the share dialog for that branch, which
            // comes back as result 12.
            13 -> if (resultCode == RESULT_OK) {
                val position = data!!.getIntExtra("position", 0)
                val brCode = (UserData.getInstance().listItems.get(position) as AlertList).code
                val dialogIntent = Intent(this, AlertB2bShareReqActivity::class.java)
                dialogIntent.putExtra("request", 4)
                dialogIntent.putExtra("br_code", brCode)
                startActivityForResult(dialogIntent, 12)
            }

            14 -> if (resultCode == RESULT_OK) {
                ToastManager.getInstance()
                ToastManager.showToast(this, "변경 완료되었습니다.")
            }

            // Consent dialog result. OK stores agreement and opens chat with the phone number. Any
            // other result stores a refusal only if the dialog says so explicitly, and then opens
            // chat without the number.
            15 -> {
                if (resultCode == RESULT_OK) {
                    Data.channelTalkAgreed = true
                    LocationIO.getInstance()
                    LocationIO.saveSettings(applicationContext, "push")
                    startChannelChat(true)
                } else {
                    if (data!!.getBooleanExtra("isNotAgree", false)) {
                        Data.channelTalkDisagreed = true
                        LocationIO.getInstance()
                        LocationIO.saveSettings(applicationContext, "push")
                    }
                    startChannelChat(false)
                }
            }
        }
    }

    /**
     * Back asks for confirmation. OK comes back as result 1, which finishes the whole task.
     */
    override fun onBackPressed() {
        val intent = Intent(currentActivity, AlertActivity::class.java)
        intent.putExtra("requestCode", 2)
        intent.putExtra("message", "프로그램을 종료하시겠습니까?")
        startActivityForResult(intent, 1)
    }

    /**
     * Marks the activity destroyed, releases the wake lock, clears pending polls, ends the Maneger
     * connection, stops the push service, detaches the gesture callback and shuts down speech.
     * System.exit then ends the process.
     */
    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
        val lock = wakeLock
        if (lock != null) {
            lock.release()
            wakeLock = null
        }
        cancelRefresh(0)
        cancelRefresh(1)
        cancelRefresh(2)

        Maneger.getInstance().endConnection()
        // Foreground PushService 종료
        if (ModelUtil.findPushService(this) != null) {
            val pushStopIntent = Intent(this, PushService::class.java)
            pushStopIntent.setAction("BR_ACTION_STOP_FOREGROUND_SERVICE")
            stopService(pushStopIntent)
        }
        val detector = this.gestureDetector2
        if (detector != null) {
            detector.swipeCallback = null
        }
        this.gestureDetector = null
        this.gestureDetector2 = null
        tts.shutdown()
        System.exit(0)
    }

    /**
     * Korean is set only when the engine started without an error.
     */
    override fun onInit(status: Int) {
        if (status != TextToSpeech.ERROR) {
            tts.setLanguage(Locale.KOREAN)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.e("intentTest", "TabControll onNewIntent")
    }

    /**
     * Resets the poll period and dismisses the notification the activity was opened from, removing
     * the extra so it is not cancelled again. It then resumes tab-0 polling after the panel menu
     * closes.
     */
    override fun onResume() {
        super.onResume()
        refreshIntervalMs = 7000
        val notificationId = intent.getIntExtra("notification_id", -1)
        if (notificationId != -1) {
            intent.removeExtra("notification_id")
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(notificationId)
        }
        if (resumeRefresh) {
            resumeRefresh = false
            schedulePoll(0, getRemainingRefreshMs())
        }
    }

    /**
     * Sorts by remaining time, cookTime minus elapsedText, ascending, with missing values read as
     * 0. Example: cook 15 and elapsed 10 (5 left) sorts before cook 20 and elapsed 5 (15 left).
     * Non-numeric text throws from parseInt.
     */
    inner class ElapseTimeAscCompare : Comparator<Any?> {
        override fun compare(obj1: Any?, obj2: Any?): Int {
            val order0 = obj1 as Order
            val order1 = obj2 as Order

            val elapse0 = Integer.parseInt(
                Util.nvl(order0.cookTime, "0")
            ) - Integer.parseInt(
                Util.nvl(order0.elapsedText, "0")
            )
            val elapse1 = Integer.parseInt(
                Util.nvl(order1.cookTime, "0")
            ) - Integer.parseInt(
                Util.nvl(order1.elapsedText, "0")
            )

            if (elapse0 == elapse1) return 0
            return if (elapse0 < elapse1) -1 else 1
        }
    }

    /**
     * Sorts by elapsedTime, descending, so the oldest order comes first; for example, 600 sorts
     * before 120.
     */
    inner class ElapseTimeDescCompare : Comparator<Any?> {
        override fun compare(obj1: Any?, obj2: Any?): Int {
            val order0 = obj1 as Order
            val order1 = obj2 as Order

            val elapse0: Int = order0.elapsedTime
            val elapse1: Int = order1.elapsedTime

            if (elapse0 == elapse1) return 0
            return if (elapse0 > elapse1) -1 else 1
        }
    }

    /**
     * Adapter for tabs 1 to 3. The layout is chosen from the row's statusCode only when a view is
     * inflated. The tab lists hold only type-1 rows and the notice list only type-2 rows, so
     * recycled views always match.
     */
    inner class MultiAdapter(context: Context, val items: ArrayList<Order>) : BaseAdapter() {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Any {
            return items.get(position)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: View
            if (convertView == null) {
                val type = items[position].statusCode
                // statusCode 1 uses the order row layout and 2 the notice row layout.
                val layoutId = if (type != 1) (if (type != 2) 0 else R.layout.list_notice_row) else R.layout.list_order_row
                view = inflater.inflate(layoutId, parent, false)
            } else {
                view = convertView
            }
            val order = items[position]
            val viewType = order.statusCode
            if (viewType == 1) {
                val rgb = Color.rgb(69, 69, 69)
                val statusIcon = view.findViewById<ImageView>(R.id.statusIcon)
                val noteIcon = view.findViewById<ImageView>(R.id.noteIcon)
                val highlightIcon = view.findViewById<ImageView>(R.id.highlightIcon)
                val iconRes = OrderUtil.getStatusIcon(order)
                if (iconRes != 0) {
                    statusIcon.setBackgroundResource(iconRes)
                    statusIcon.visibility = View.VISIBLE
                } else {
                    statusIcon.visibility = View.GONE
                }
                // The note icon shows only for status 1, 2 or 4 when a request note is present.
                if ("1" != order.status && "2" != order.status && "4" != order.status || Util.isEmpty(order.requestNote)) {
                    noteIcon.visibility = View.GONE
                } else {
                    noteIcon.visibility = View.VISIBLE
                }
                if ("Y" == order.highlightFlag) {
                    highlightIcon.visibility = View.VISIBLE
                } else {
                    highlightIcon.visibility = View.GONE
                }
                val rowLayout = view.findViewById<LinearLayout>(R.id.rowLayout)
                // Status 13 rows get their own background. Every other row is reset to white, so a
                // recycled row does not keep the tint.
                if ("13" == order.status) {
                    rowLayout.setBackgroundColor(Color.parseColor("#FFEAEA"))
                } else {
                    rowLayout.setBackgroundColor(Color.WHITE)
                }
                val statusBadge = view.findViewById<ImageView>(R.id.statusBadge)
                val payIcon = view.findViewById<ImageView>(R.id.payIcon)
                val extraFeeIcon = view.findViewById<ImageView>(R.id.extraFeeIcon)
                // The extra-fee icon shows for order type 2 with a positive extra fee.
                if ("2" == order.orderType && order.extraFee > 0) {
                    extraFeeIcon.visibility = View.VISIBLE
                } else {
                    extraFeeIcon.visibility = View.GONE
                }
                val textTitle = view.findViewById<TextView>(R.id.textTitle)
                val textStartAddr = ModelUtil.setupTextView(view, R.id.textStartAddr, rgb)
                val textDestAddr = ModelUtil.setupTextView(view, R.id.textDestAddr, rgb)
                val textPay = ModelUtil.setupTextView(view, R.id.textPay, rgb)
                val textRider = ModelUtil.setupTextView(view, R.id.textFee, rgb)
                val status = order.status
                val badgeRes: Int
                // Badges exist for statuses 2, 3, 4, 13, 9 and 18. Status 1, an empty status and
                // any other value show no badge.
                if (status != null && !Util.isEmpty(status) && !status.equals("1")) {
                    if (status.equals("2")) {
                        badgeRes = R.drawable.badge_status_2
                    } else if (status.equals("3")) {
                        badgeRes = R.drawable.badge_status_3
                    } else if (status.equals("4")) {
                        badgeRes = R.drawable.badge_status_4
                    } else if (status.equals("13")) {
                        badgeRes = R.drawable.badge_status_13
                    } else if (status.equals("9")) {
                        badgeRes = R.drawable.badge_status_9
                    } else if (status.equals("18")) {
                        badgeRes = R.drawable.badge_status_18
                    } else {
                        badgeRes = 0
                    }
                } else {
                    badgeRes = 0
                }
                if (badgeRes != 0) {
                    statusBadge.setBackgroundResource(badgeRes)
                    statusBadge.visibility = View.VISIBLE
                } else {
                    statusBadge.visibility = View.GONE
                }
                // Pay label: prepaid, contactless, card split into approved or not by whether an
                // approval code exists, or cash.
                if ("02" == order.payType) {
                    payIcon.visibility = View.VISIBLE
                    payIcon.setBackgroundResource(R.drawable.icon_pay_prepaid)
                    textPay.text = "선결제"
                } else if ("05" == order.payType) {
                    payIcon.visibility = View.VISIBLE
                    payIcon.setBackgroundResource(R.drawable.icon_pay_contactless)
                    textPay.text = "비대면"
                } else if (order.payMethod.equals("C")) {
                    payIcon.visibility = View.VISIBLE
                    if (Util.isEmpty(order.approvalCode)) {
                        payIcon.setBackgroundResource(R.drawable.icon_card_unapproved)
                        textPay.text = "미승인"
                    } else {
                        payIcon.setBackgroundResource(R.drawable.icon_card_approved)
                        textPay.text = "승인"
                    }
                } else {
                    payIcon.visibility = View.GONE
                    textPay.text = "현금"
                }
                val orderStatus = order.status
                var title = order.title
                var cookTime = order.cookTime
                val elapsed = order.elapsedTime
                // A missing cook time is shown as 0.
                if (Util.isEmpty(cookTime) || cookTime.isEmpty()) {
                    cookTime = "0"
                }
                val timeMode = Data.timeMode
                // The time mode rewrites the title around its first parenthesis. Modes 0 and 1
                // keep the text before it and add elapsed time or cook time plus the tail up to
                // its first unit marker; mode 0 also swaps a label for status 2 or 13. Mode 2
                // shows remaining time on tab 1, leaves tab 2 unchanged and blanks other tabs; any
                // other mode blanks the title. A title without a parenthesis throws on parts[1]
                // and stays as it was.
                if (timeMode == 0) {
                    try {
                        val parts = title.split("\\(".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        var suffix = parts[1].split("분".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0] + ")"
                        if ("2" == orderStatus) {
                            suffix = suffix.replace("경과시간", "배차")
                        } else if ("13" == orderStatus) {
                            suffix = suffix.replace("경과시간", "픽업")
                        }
                        title = parts[0] + "(경과:" + elapsed + "/" + suffix
                    } catch (e: ArrayIndexOutOfBoundsException) {
                    }
                } else if (timeMode == 1) {
                    try {
                        val parts = title.split("\\(".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val suffix = (parts[1].split("분".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0] + ")")
                            .replace("경과시간", "경과")
                        title = parts[0] + "(조리:" + cookTime + "/" + suffix
                    } catch (e: ArrayIndexOutOfBoundsException) {
                    }
                } else if (timeMode == 2) {
                    try {
                        val parts = title.split("\\(".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val tab = currentTab
                        if (tab == 1) {
                            // Example: cook 20 and elapsed 12 show 8 remaining.
                            val remain = Integer.parseInt(Util.nvl(cookTime, "0")) - elapsed
                            title = parts[0] + "(조리:" + cookTime + "/남은시간: " + remain + ")"
                        } else if (tab != 2) {
                            title = ""
                        }
                    } catch (e: ArrayIndexOutOfBoundsException) {
                    }
                } else {
                    title = ""
                }
                textTitle.text = title
                textStartAddr.text = order.startAddr
                textDestAddr.text = order.destAddr
                textRider.text = order.deliveryInfo
            } else if (viewType == 2) {
                val rgb = Color.rgb(69, 69, 69)
                val textNoticeTitle = ModelUtil.setupTextView(view, R.id.textNoticeTitle, rgb)
                val textNoticeDate = ModelUtil.setupTextView(view, R.id.textNoticeDate, rgb)
                textNoticeTitle.text = order.noticeTitle
                textNoticeDate.text = order.elapsedText
            }
            return view
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }
    }

    /**
     * Adapter for tab 0. The row layout follows Data.orderLayout at inflate time, and child views
     * are cached in a ViewHolder. Each bind recomputes the order's elapsed time from orderTime and
     * may rewrite its colorCode, so the cached Order objects change as rows are drawn.
     */
    inner class OrderMultiAdapter(context: Context, var items: ArrayList<Order>) :
        BaseAdapter() {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Any {
            return items.get(position)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            val view: View
            val holder: ViewHolder
            if (convertView == null) {
                if (Data.orderLayout == 0) {
                    view = inflater.inflate(R.layout.order_row_default, parent, false)
                } else {
                    view = inflater.inflate(R.layout.order_row_compact, parent, false)
                }
                holder = ViewHolder()
                holder.payIcon = view.findViewById(R.id.payIcon)
                holder.rowLayout = view.findViewById(R.id.orderRowLayout)
                holder.colorBarTop = view.findViewById(R.id.colorBarTop)
                holder.colorBarBottom = view.findViewById(R.id.colorBarBottom)
                holder.statusIcon = view.findViewById(R.id.statusIcon)
                holder.textElapsed = view.findViewById(R.id.textElapsed)
                holder.textStartAddr = view.findViewById(R.id.textStartAddr)
                holder.textFee = view.findViewById(R.id.textFee)
                holder.textDestAddr = view.findViewById(R.id.textDestAddr)
                holder.textApproval = view.findViewById(R.id.textPay)
                holder.textStatus = view.findViewById(R.id.textStatus)
                holder.extraFeeIcon = view.findViewById(R.id.extraFeeIcon)
                holder.noteIcon = view.findViewById(R.id.noteIcon)
                holder.highlightIcon = view.findViewById(R.id.highlightIcon)
                view.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
                view = convertView
            }
            val order: Order
            val elapsedSec: Int
            // Elapsed seconds since orderTime, clamped at 0 for future times; elapsedText becomes
            // whole minutes, so 725 s gives 12. If the time cannot be parsed, the method returns
            // null for this row.
            try {
                order = items.get(position)
                val date = dateFormat.parse(order.orderTime)
                val diff = System.currentTimeMillis() - date.time
                if (diff > 0L) {
                    elapsedSec = (diff / 1000L).toInt()
                } else {
                    elapsedSec = 0
                }
                order.elapsedTime = elapsedSec
                order.elapsedText = "" + elapsedSec / 60
            } catch (e: ParseException) {
                e.printStackTrace()
                return null
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
            // Reserved orders are always plain, and colour 4 from the server is kept. In time mode
            // 2, 5 or fewer remaining minutes give 1 and up to 10 give 5. Otherwise, 10 or more
            // elapsed minutes give 1 and 5 or more give 5. Example: cook 20 and elapsed 12 leave 8
            // minutes, giving colour 5.
            if ("1" == order.reserveFlag) {
                order.colorCode = "0"
            } else if ("4" != order.colorCode && Data.timeMode == 2) {
                val remain = Integer.parseInt(Util.nvl(order.cookTime, "0")) - Integer.parseInt(Util.nvl(order.elapsedText, "0"))
                if (remain <= 5) {
                    order.colorCode = "1"
                } else if (remain <= 10) {
                    order.colorCode = "5"
                } else {
                    order.colorCode = "0"
                }
            } else if ("4" != order.colorCode) {
                val minutes = elapsedSec / 60
                if (minutes >= 10) {
                    order.colorCode = "1"
                } else if (minutes >= 5) {
                    order.colorCode = "5"
                } else {
                    order.colorCode = "0"
                }
            }
            val colorCode = order.colorCode
            // 배경, 글자, 상단바, 하단바, 경과시간 글자, 배경 리소스
            val colors = intArrayOf(Color.WHITE, Color.rgb(68, 68, 68), Color.WHITE, Color.rgb(220, 220, 220), Color.rgb(102, 102, 102), 0)
            // Codes 1, 4 and 5 use a drawable background. Codes 2 and 3 keep plain colours, and
            // unknown codes keep the white defaults.
            if (colorCode.equals("1")) {
                colors[0] = Color.rgb(255, 54, 181)
                colors[1] = Color.WHITE
                colors[2] = Color.rgb(254, 134, 143)
                colors[3] = Color.rgb(136, 136, 136)
                colors[4] = Color.WHITE
                colors[5] = R.drawable.bg_order_row_1
            } else if (colorCode.equals("2")) {
                colors[0] = Color.BLUE
                colors[1] = Color.WHITE
                colors[2] = Color.rgb(79, 91, 255)
                colors[3] = Color.rgb(136, 136, 136)
                colors[4] = Color.WHITE
            } else if (colorCode.equals("3")) {
                colors[0] = Color.GREEN
                colors[1] = Color.BLACK
                colors[2] = Color.rgb(82, 253, 122)
                colors[3] = Color.rgb(136, 136, 136)
                colors[4] = Color.BLACK
            } else if (colorCode.equals("4")) {
                colors[0] = Color.rgb(255, 207, 97)
                colors[1] = Color.rgb(68, 68, 68)
                colors[2] = Color.rgb(255, 222, 145)
                colors[3] = Color.rgb(136, 136, 136)
                colors[4] = Color.rgb(68, 68, 68)
                colors[5] = R.drawable.bg_order_row_4
            } else if (colorCode.equals("5")) {
                colors[0] = Color.rgb(254, 82, 94)
                colors[1] = Color.WHITE
                colors[2] = Color.rgb(254, 134, 143)
                colors[3] = Color.rgb(136, 136, 136)
                colors[4] = Color.WHITE
                colors[5] = R.drawable.bg_order_row_5
            }
            // A drawable background hides both bars; a plain colour shows them in the bar colours.
            // Both branches set every view they affect, so recycled rows keep no old colour.
            val backgroundRes = colors[5]
            if (backgroundRes == 0) {
                holder.rowLayout.setBackgroundColor(colors[0])
                holder.colorBarTop.visibility = View.VISIBLE
                holder.colorBarBottom.visibility = View.VISIBLE
                holder.colorBarTop.setBackgroundColor(colors[2])
                holder.colorBarBottom.setBackgroundColor(colors[3])
            } else {
                holder.rowLayout.setBackgroundResource(backgroundRes)
                holder.colorBarTop.visibility = View.GONE
                holder.colorBarBottom.visibility = View.GONE
            }
            val iconRes = OrderUtil.getStatusIcon(order)
            if (iconRes != 0) {
                holder.statusIcon.setBackgroundResource(iconRes)
                holder.statusIcon.visibility = View.VISIBLE
            } else {
                holder.statusIcon.visibility = View.GONE
            }
            // Unlike MultiAdapter, this adapter shows the note icon whenever a request note
            // exists, regardless of status.
            if (!Util.isEmpty(order.requestNote)) {
                holder.noteIcon.visibility = View.VISIBLE
            } else {
                holder.noteIcon.visibility = View.GONE
            }
            if ("Y" == order.highlightFlag) {
                holder.highlightIcon.visibility = View.VISIBLE
            } else {
                holder.highlightIcon.visibility = View.GONE
            }
            // The elapsed text is drawn one sp smaller than the other texts.
            holder.textElapsed.setTextSize(TypedValue.COMPLEX_UNIT_SP, (Data.fontSize - 1).toFloat())
            holder.textElapsed.setTextColor(colors[4])
            holder.textStartAddr.setTextSize(TypedValue.COMPLEX_UNIT_SP, Data.fontSize.toFloat())
            holder.textStartAddr.setTypeface(null, Data.fontStyle)
            holder.textStartAddr.setTextColor(colors[1])
            holder.textFee.setTextSize(TypedValue.COMPLEX_UNIT_SP, Data.fontSize.toFloat())
            holder.textFee.setTypeface(null, Data.fontStyle)
            holder.textFee.setTextColor(colors[1])
            // The default layout fills separate destination and approval views, while the compact
            // layout joins start and destination with > in one view. The fee is the delivery value
            // plus addFee/100 in integer math; for example, 30 and 250 give 32.
            if (Data.orderLayout == 0) {
                try {
                    holder.textDestAddr.setTextSize(TypedValue.COMPLEX_UNIT_SP, Data.fontSize.toFloat())
                    holder.textDestAddr.setTypeface(null, Data.fontStyle)
                    holder.textDestAddr.setTextColor(colors[1])
                    holder.textApproval.setTextSize(TypedValue.COMPLEX_UNIT_SP, Data.fontSize.toFloat())
                    holder.textApproval.setTypeface(null, Data.fontStyle)
                    holder.textApproval.setTextColor(colors[1])
                    holder.textDestAddr.text = order.destAddr
                    holder.textFee.text = "" + (Util.toInt(order.deliveryInfo) + order.addFee / 100)
                    holder.textStartAddr.text = order.startAddr
                    holder.textApproval.text = order.approval
                } catch (e: Exception) {
                }
            } else {
                holder.textStartAddr.text = order.startAddr + ">" + order.destAddr
                holder.textFee.text = "" + (Util.toInt(order.deliveryInfo) + order.addFee / 100)
            }
            if ("02" == order.payType) {
                holder.payIcon.visibility = View.VISIBLE
                holder.payIcon.setBackgroundResource(R.drawable.icon_pay_prepaid)
            } else if ("05" == order.payType) {
                holder.payIcon.visibility = View.VISIBLE
                holder.payIcon.setBackgroundResource(R.drawable.icon_pay_contactless)
            } else if (order.payMethod.equals("C")) {
                holder.payIcon.visibility = View.VISIBLE
                if (Util.isEmpty(order.approvalCode)) {
                    holder.payIcon.setBackgroundResource(R.drawable.icon_card_unapproved)
                } else {
                    holder.payIcon.setBackgroundResource(R.drawable.icon_card_approved)
                }
            } else {
                holder.payIcon.visibility = View.GONE
            }
            if ("2" == order.orderType && order.extraFee > 0) {
                holder.extraFeeIcon.visibility = View.VISIBLE
            } else {
                holder.extraFeeIcon.visibility = View.GONE
            }
            holder.textStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, Data.fontSize.toFloat())
            holder.textStatus.setTypeface(null, Data.fontStyle)
            holder.textStatus.setTextColor(colors[1])
            holder.textStatus.text = OrderUtil.getStatusText(order.status) + "/"
            // Suffix with the store and destination distances, each followed by K.
            val distanceText = " S:" + order.storeDistance + "K/D:" + order.destDistance + "K"
            // Order type 3 shows elapsed minutes. Time mode 2 shows cook and remaining minutes.
            // Other modes show cook and elapsed minutes followed by the distances.
            if (order.orderType.equals("3")) {
                holder.textElapsed.text = "(경과:" + order.elapsedText + ")" + distanceText
            } else if (Data.timeMode == 2) {
                val remain = Integer.parseInt(Util.nvl(order.cookTime, "0")) - Integer.parseInt(Util.nvl(order.elapsedText, "0"))
                holder.textElapsed.text = "(조리:" + order.cookTime + " 남은시간:" + remain + ")"
            } else {
                holder.textElapsed.text = "(조리:" + order.cookTime + " 경과:" + order.elapsedText + ")" + distanceText
            }
            return view
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Child views of one row, stored in the row's tag so getView can skip repeated lookups.
         */
        inner class ViewHolder {
            lateinit var payIcon: ImageView
            lateinit var rowLayout: LinearLayout
            lateinit var colorBarTop: ImageView
            lateinit var colorBarBottom: ImageView
            lateinit var statusIcon: ImageView
            lateinit var noteIcon: ImageView
            lateinit var highlightIcon: ImageView
            lateinit var textElapsed: TextView
            lateinit var textStartAddr: TextView
            lateinit var textFee: TextView
            lateinit var textDestAddr: TextView
            lateinit var textApproval: TextView
            lateinit var textStatus: TextView
            lateinit var extraFeeIcon: ImageView
        }
    }

    /**
     * Each instance sends one request, chosen by type: 1 order detail, 3 login, 4 incoming orders,
     * 5 notices, 6 and 7 order lists, 8 and 10 branch lists, 9 share update. The arguments arrive
     * as one list of strings, and the results are handled on the main thread in onPostExecute.
     */
    inner class Parser(val type: Int) :
        AsyncTask<List<String?>, Void?, Void?>() {
        var errorMessage: String? = null
        var response: Array<String>? = null
        /**
         * One-element array passed to each Maneger call to carry back its status. Every result
         * branch treats 1 as success.
         */
        val statusCode: IntArray = IntArray(1)

        /**
         * The progress indicator shows for every type. onPostExecute hides it for every type
         * except 3.
         */
        override fun onPreExecute() {
            if (!isCancelled) {
                indicator.show()
            }
        }

        /**
         * Any exception, including a missing argument list, records its message and cancels the
         * task. AsyncTask then calls onCancelled rather than onPostExecute, and onCancelled hides
         * the indicator.
         */
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg params: List<String?>): Void? {
            val list: List<String?>
            try {
                list = params[0]
            } catch (e: Exception) {
                errorMessage = e.toString()
                cancel(true)
                return null
            }
            try {
                when (type) {
                    1 -> response = Maneger.getInstance().OrderDetail(statusCode, list[0])
                    // When already logged in, the request is skipped and success is reported.
                    3 -> {
                        if (!Data.loggedIn) {
                            response = Maneger.getInstance().Login(statusCode, currentActivity)
                        } else {
                            statusCode[0] = 1
                        }
                    }

                    4 -> response = Maneger.getInstance().OrderList(statusCode, list[0], list[1])
                    5 -> response = Maneger.getInstance().NoticeList(statusCode, list[0])
                    // Tabs 1 and 2 share one request with the arguments filter, page, size and
                    // keyword.
                    6, 7 -> response = Maneger.getInstance()
                        .BaechaListV03(statusCode, list[0], list[1], list[2], list[3])

                    8 -> response = Maneger.getInstance().BranchList_V1(statusCode)
                    9 -> response = Maneger.getInstance()
                        .PutShareList(statusCode, list[0], list[1], list[2], list[3], list[4], list[5])

                    10 -> response = Maneger.getInstance().BranchList(statusCode)
                }
            } catch (e: Exception) {
                errorMessage = e.toString()
                cancel(true)
            }
            return null
        }

        override fun onCancelled() {
            super.onCancelled()
            val loading = this@TabControll.indicator
            if (loading != null && loading.showing) {
                loading.hide()
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            if (type != 3) {
                val loading = this@TabControll.indicator
                if (loading != null && loading.showing) {
                    loading.hide()
                }
            }
            if (isCancelled) {
                val intent = Intent(currentActivity, AlertActivity::class.java)
                intent.putExtra("requestCode", 1)
                intent.putExtra("message", errorMessage)
                startActivity(intent)
                return
            }
            when (type) {
                // Order detail loaded: every poll stops and OrderResult opens for the selected
                // order as result 2.
                1 -> if (statusCode[0] == 1) {
                    cancelRefresh(0)
                    cancelRefresh(1)
                    cancelRefresh(2)
                    val intent = Intent(this@TabControll, OrderResult::class.java)
                    intent.putExtra("PREV_SCREEN", currentTab)
                    intent.putExtra("ORD_NO", selectedOrder!!.orderNo)
                    startActivityForResult(intent, 2)
                } else {
                    val intent = Intent(currentActivity, AlertActivity::class.java)
                    intent.putExtra("requestCode", 1)
                    intent.putExtra("message", Data.serverMessage)
                    startActivity(intent)
                }

                // Login succeeded: mark the user logged in, reload the stored settings and set the
                // default keywords. Then open the tab named by the launch intent's screen extra
                // (default 0), and show an alert if an unpaid flag is set.
                3 -> if (statusCode[0] == 1) {
                    Data.loggedIn = true
                    LocationIO.getInstance()
                    LocationIO.loadSettings(currentActivity, "login")
                    LocationIO.getInstance()
                    LocationIO.loadSettings(currentActivity, "setup")
                    LocationIO.getInstance()
                    LocationIO.loadSettings(currentActivity, "push")
                    if (UserData.getInstance().userLevel < 40 && !UserData.getInstance().branchAuth) {
                        keywordTab1 = ""
                        keywordTab2 = ""
                    } else if (UserData.getInstance().multiBranch) {
                        keywordTab1 = ",," + userData.ownerName
                        keywordTab2 = ",," + userData.ownerName
                    } else {
                        keywordTab1 = ",," + userData.searchBrCode
                        keywordTab2 = ",," + userData.searchBrCode
                    }
                    selectTab(intent.getIntExtra("screen", 0))
                    if (UserData.getInstance().hasUnpaid) {
                        val intent = Intent(currentActivity, AlertActivity::class.java)
                        intent.putExtra("requestCode", 1)
                        intent.putExtra(
                            "message",
                            "출금가능금액 부족으로 미지급이 발생하였습니다.\n\n 상세 내역을 \"관리자CS의 고객센터 > 캐쉬 이동 미지급 리스트\" 에서 확인해주세요."
                        )
                        startActivity(intent)
                    }
                }

                // Incoming-order result. data[0] is the row count and rows start at data[1], each
                // split into fields. Rows with status 1, 4 or 6 go into orderMap and others are
                // removed from it; a kept row not yet in the map counts as new. Parsing stops at
                // the first bad row, keeping the rows already read and the old baseline time.
                4 -> {
                    if (statusCode[0] == 1) {
                        val data = response!!
                        val count = Util.toInt(data[0])
                        if (count > 0) {
                            var index = 1
                            var nextRequestTime = ""
                            var hasNewOrder = false
                            var n = 0
                            while (n < count) {
                                try {
                                    val row = Util.split(data[index])
                                    val order = Order()
                                    order.statusCode = 0
                                    order.orderNo = Util.nvl(row[0], "")
                                    order.orderType = Util.nvl(row[1], "")
                                    order.startAddr = Util.nvl(row[2], "")
                                    order.destAddr = Util.nvl(row[3], "")
                                    order.confX = Util.nvl(row[4], "0")
                                    order.confY = Util.nvl(row[5], "0")
                                    Util.nvl(row[6], "0")
                                    Util.nvl(row[7], "0")
                                    order.approval = Util.nvl(row[8], "0")
                                    order.deliveryInfo = Util.nvl(row[9], "0")
                                    order.colorCode = Util.nvl(row[10], "")
                                    order.cookTime = Util.nvl(row[11], "0")
                                    order.elapsedText = Util.nvl(row[12], "")
                                    order.payMethod = Util.nvl(row[13], "0")
                                    order.status = Util.nvl(row[14], "")
                                    order.approvalCode = Util.nvl(row[15], "")
                                    order.storeName = Util.nvl(row[16], "")
                                    Util.toInt(row[17])
                                    order.payType = Util.nvl(row[18], "")
                                    Util.nvl(row[19], "")
                                    order.orderTime = Util.nvl(row[20], "")
                                    // The balances are copied from every row, so the last row read
                                    // sets them.
                                    userData.balanceText = Util.nvl(row[21], "")
                                    userData.panelBalance = Util.nvl(row[23], "")
                                    order.reserveFlag = Util.nvl(row[24], "0")
                                    Util.nvl(row[25], "NNNNNNNNNN").substring(2, 3)
                                    nextRequestTime = Util.nvl(row[26], "")
                                    order.destDistance = Util.nvl(row[27], "")
                                    order.title = Util.nvl(row[28], "")
                                    order.extraFee = Util.toInt(row[29])
                                    order.requestNote = Util.nvl(row[30], "")
                                    order.addFee = Util.toInt(row[31])
                                    Util.toInt(row[32])
                                    order.serviceType = Util.nvl(row[33], "")
                                    val slaInfo = Util.nvl(row[34], "N/0/0/0/40")
                                    order.companyCode = Util.nvl(row[35], "")
                                    order.parseDeliveryInfo(slaInfo)
                                    // Type-2 orders with an extra fee add it to the delivery
                                    // value: 3000 plus 500/100 gives 3005.
                                    if ("2" == order.orderType && order.extraFee > 0) {
                                        order.deliveryInfo = "" + (Util.toInt(order.deliveryInfo) + order.extraFee / 100)
                                    }
                                    val date = dateFormat.parse(order.orderTime)
                                    val elapsed = System.currentTimeMillis() - date.time
                                    order.elapsedTime = if (elapsed > 0L) (elapsed / 1000L).toInt() else 0
                                    // Store distance is measured from the user's position to the
                                    // order's coordinates.
                                    order.storeDistance =
                                        GpsUtil.getDistanceKm(
                                            userData.posX, userData.posY,
                                            Util.toDouble(order.confX), Util.toDouble(order.confY)
                                        )
                                    // Same colour rule as the adapter's time-mode 2 branch, using
                                    // the server's minutes text; the adapter recomputes it when
                                    // the row is drawn.
                                    if ("1" == order.reserveFlag) {
                                        order.colorCode = "0"
                                    } else if ("4" != order.colorCode && Data.timeMode == 2) {
                                        val remain = Integer.parseInt(Util.nvl(order.cookTime, "0")) -
                                                Integer.parseInt(Util.nvl(order.elapsedText, "0"))
                                        if (remain <= 5) {
                                            order.colorCode = "1"
                                        } else if (remain <= 10) {
                                            order.colorCode = "5"
                                        } else {
                                            order.colorCode = "0"
                                        }
                                    }
                                    // Only statuses 1, 4 and 6 belong on the incoming list.
                                    if ("1" != order.status && "4" != order.status && "6" != order.status) {
                                        if (orderMap.containsKey(order.orderNo)) {
                                            orderMap.remove(order.orderNo)
                                        }
                                    } else {
                                        if (orderMap.get(order.orderNo) == null) {
                                            hasNewOrder = true
                                            // Speech for each new order is skipped on the first
                                            // result, where every order would count as new.
                                            if (Data.voiceMode == 0 && !initialLoadA) {
                                                val speech = order.destAddr + " " + order.title + " 오더접수되었습니다"
                                                if (ttsEngineReady) {
                                                    tts.speak(speech, TextToSpeech.QUEUE_ADD, null, "" + hashCode())
                                                } else {
                                                    tts.speak(speech, TextToSpeech.QUEUE_ADD, null)
                                                }
                                            }
                                        }
                                        orderMap.put(order.orderNo, order)
                                    }
                                    n++
                                    index++
                                } catch (e: Exception) {
                                    nextRequestTime = lastRequestTime
                                    break
                                }
                            }
                            applyOrderFilter()
                            // Voice off: one sound or vibration per result when anything is new.
                            // Voice on and first result: the same single alert replaces the
                            // suppressed speech.
                            if (Data.voiceMode != 0 && hasNewOrder) {
                                try {
                                    val alertType = Data.alertType
                                    if (alertType == 0) {
                                        soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f)
                                    } else if (alertType == 1) {
                                        ModelUtil.vibrate2(currentActivity)
                                    }
                                } catch (e: Exception) {
                                }
                            }
                            if (Data.voiceMode == 0 && initialLoadA && hasNewOrder) {
                                try {
                                    val alertType = Data.alertType
                                    if (alertType == 0) {
                                        soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f)
                                    } else if (alertType == 1) {
                                        ModelUtil.vibrate2(currentActivity)
                                    }
                                } catch (e: Exception) {
                                }
                            }
                            lastRequestTime = nextRequestTime
                        } else {
                            userData.balanceText = Util.nvl(data[1], "0")
                            userData.panelBalance = Util.nvl(data[2], "0")
                            lastRequestTime = Util.nvl(data[4], "")
                            applyOrderFilter()
                        }
                        // From here on, new orders are announced one by one.
                        initialLoadA = false
                        if (Data.panelMode) {
                            textBalance.text = "잔액 " + Util.formatMoney(userData.panelBalance) + "원"
                        } else {
                            textBalance.text = "잔액 " + Util.formatMoney(userData.balanceText) + "원"
                        }
                        textOrderCount.text = orderMap.size.toString() + "건"
                    } else {
                        userData.refreshDelay = refreshIntervalMs
                        ModelUtil.showToast(currentActivity, Data.serverMessage)
                    }
                    // Whether or not the request succeeded, the next poll is scheduled one
                    // interval later, and getRemainingRefreshMs measures from this time.
                    lastRefreshTime = System.currentTimeMillis()
                    schedulePoll(0, refreshIntervalMs)
                }

                // Each notice takes five slots, of which the first three are read: sequence, date
                // and title. Next is lit only for a full page of 10, and Data.rowCount also drives
                // the pager checks.
                5 -> if (statusCode[0] == 1) {
                    val data = response!!
                    Data.rowCount = Util.toInt(data[0])
                    noticeItems.clear()
                    var n = 0
                    var index = 1
                    while (n < Data.rowCount) {
                        try {
                            val order = Order()
                            order.statusCode = 2
                            order.orderNo = data[index]
                            order.elapsedText = data[index + 1]
                            order.noticeTitle = data[index + 2]
                            index += 5
                            noticeItems.add(order)
                            n++
                        } catch (e: Exception) {
                            break
                        }
                    }
                    adapterNotice.notifyDataSetChanged()
                    textPageTab3.text = "" + pageNumberTab3
                    if (pageNumberTab3 <= 1) {
                        buttonPrevTab3.setBackgroundResource(R.drawable.btn_prev_off)
                    } else {
                        buttonPrevTab3.setBackgroundResource(R.drawable.btn_prev_on)
                    }
                    if (Data.rowCount == 10) {
                        buttonNextTab3.setBackgroundResource(R.drawable.btn_next_on)
                    } else {
                        buttonNextTab3.setBackgroundResource(R.drawable.btn_next_off)
                    }
                    // A detail_seq extra from the launch intent opens that notice once; the extra
                    // is removed first so later results do not open it again.
                    val detailSeq = intent.getStringExtra("detail_seq")
                    val detailType = intent.getStringExtra("type")
                    if (!Util.isEmpty(detailSeq)) {
                        intent.removeExtra("detail_seq")
                        val intent = Intent(this@TabControll, NoticeDetail::class.java)
                        intent.putExtra("seq", detailSeq)
                        intent.putExtra("type", detailType)
                        startActivity(intent)
                    }
                } else {
                    val intent = Intent(currentActivity, AlertActivity::class.java)
                    intent.putExtra("requestCode", 1)
                    intent.putExtra("message", Data.serverMessage)
                    startActivity(intent)
                }

                // Paged-list result for tab 1. data[0] is the row count of this page and rows
                // start at data[1]. Data.rowCount is shared, so it also drives the next-page
                // checks of the other tabs until another list response overwrites it.
                6 -> {
                    if (statusCode[0] != 1) {
                        ModelUtil.showToast(currentActivity, "재 시도 해주세요.")
                        return
                    }
                    val data = response!!
                    Data.rowCount = Util.toInt(data[0])
                    // Copy kept before clearing, so each order's status can be compared with the
                    // previous result.
                    @Suppress("UNCHECKED_CAST")
                    val previousMap = tabOneMap.clone() as HashMap<String, Order>
                    tabOneItems.clear()
                    tabOneMap.clear()
                    // Zero rows set the total to 0. Otherwise each row overwrites totalCount from
                    // its field 1.
                    if (Data.rowCount == 0) {
                        userData.totalCount = 0
                    }
                    var index = 1
                    var n = 0
                    var parseFailed = false
                    while (n < Data.rowCount) {
                        try {
                            val row = Util.split(data[index])
                            val order = Order()
                            order.statusCode = 1
                            userData.totalCount = Util.toInt(row[1])
                            order.orderNo = row[2]
                            order.title = row[3]
                            order.title = order.title + " " + Util.nvl(row[4], "")
                            order.status = row[5]
                            order.startAddr = Util.nvl(row[6], "")
                            order.destAddr = Util.nvl(row[7], "")
                            order.approval = row[8]
                            order.deliveryInfo = row[9]
                            order.orderType = Util.nvl(row[10], "")
                            order.payMethod = row[11]
                            Util.toInt(row[12])
                            order.payType = row[13]
                            order.cookTime = row[14]
                            // Field 15 is divided by 60 before it is stored as the elapsed time.
                            order.elapsedTime = Util.toInt(row[15]) / 60
                            order.companyCode = row[18]
                            order.extraFee = Util.toInt(row[19])
                            order.requestNote = Util.nvl(row[20], "")
                            order.addFee = Util.toInt(row[21])
                            Util.toInt(row[22])
                            order.serviceType = Util.nvl(row[23], "")
                            order.parseDeliveryInfo(Util.nvl(row[24], "N/0/0/0/40"))
                            // The approval text is mapped to a placeholder approval code so the
                            // pay icon shows approved.
                            if (order.approval.equals("승인")) {
                                order.approvalCode = "111"
                            } else {
                                order.approvalCode = ""
                            }
                            tabOneItems.add(order)
                            // With voice on, a known order announces pickup when its status goes
                            // from 2 to 13, and dispatch when it goes from 1, 4 or 20 to 2. An
                            // order not seen before announces dispatch at status 2, unless this is
                            // the first result.
                            if (Data.voiceMode == 0) {
                                if (previousMap.get(order.orderNo) != null) {
                                    val previous = previousMap.get(order.orderNo)!!
                                    val speech: String
                                    if ("2" == previous.status && "13" == order.status) {
                                        speech = order.destAddr + " " + order.deliveryInfo + " 기사님이" + order.title +
                                                " 오더 픽업하셨습니다"
                                    } else if ("1" != previous.status && "4" != previous.status &&
                                        "20" != previous.status || "2" != order.status
                                    ) {
                                        speech = ""
                                    } else {
                                        speech = order.destAddr + " " + order.deliveryInfo + " 기사님이" + order.title +
                                                " 오더 배차하셨습니다"
                                    }
                                    if (!Util.isEmpty(speech)) {
                                        if (ttsEngineReady) {
                                            tts.speak(speech, TextToSpeech.QUEUE_ADD, null, "" + hashCode())
                                        } else {
                                            tts.speak(speech, TextToSpeech.QUEUE_ADD, null)
                                        }
                                    }
                                } else if ("2" == order.status && !initialLoadB) {
                                    val speech = order.destAddr + " " + order.deliveryInfo + " 기사님이" +
                                            order.title + " 오더 배차하셨습니다"
                                    if (!Util.isEmpty(speech)) {
                                        if (ttsEngineReady) {
                                            tts.speak(speech, TextToSpeech.QUEUE_ADD, null, "" + hashCode())
                                        } else {
                                            tts.speak(speech, TextToSpeech.QUEUE_ADD, null)
                                        }
                                    }
                                }
                            }
                            tabOneMap.put(order.orderNo, order)
                            n++
                            index++
                        } catch (e: Exception) {
                            parseFailed = true
                            break
                        }
                    }
                    initialLoadB = false
                    // Paging mode only refreshes the list. Scroll mode records loadedCount for the
                    // scroll listener; a parse failure rebinds the pull list with a new adapter,
                    // otherwise the refresh spinner is closed, and the loading flag is cleared
                    // either way.
                    if (Data.listMode == 0) {
                        if (adapterTab1 == null) {
                            adapterTab1 = MultiAdapter(currentActivity, tabOneItems)
                        }
                        adapterTab1!!.notifyDataSetChanged()
                    } else {
                        loadedCountTab1 =
                            if (tabOneItems.size < userData.totalCount) tabOneItems.size else 0
                        if (parseFailed) {
                            adapterTab1Pull = MultiAdapter(currentActivity, tabOneItems)
                            pullListTab1 = findViewById(R.id.pullListTab1)
                            listViewTab1Pull = pullListTab1.refreshableView
                            pullListTab1.setOnRefreshListener(refreshListener)
                            listViewTab1Pull.setAdapter(adapterTab1Pull)
                            pullListTab1.setOnItemClickListener(itemClickListener)
                            pullListTab1.setOnScrollListener(scrollListener)
                        } else {
                            if (adapterTab1Pull == null) {
                                adapterTab1Pull = MultiAdapter(currentActivity, tabOneItems)
                            }
                            adapterTab1Pull!!.notifyDataSetChanged()
                            pullListTab1.onRefreshComplete()
                        }
                        loadingTab1 = false
                    }
                    // The label shows total/page. Previous lights only past page 1 in paging mode,
                    // and next only for a full page of 10 in paging mode.
                    textPageTab1.text = "" + userData.totalCount + "/" + pageNumberTab1
                    if (pageNumberTab1 > 1 && Data.listMode != 1) {
                        tabOnePagerPrev.setBackgroundResource(R.drawable.btn_prev_on)
                    } else {
                        tabOnePagerPrev.setBackgroundResource(R.drawable.btn_prev_off)
                    }
                    if (Data.rowCount == 10 && Data.listMode == 0) {
                        tabOnePagerNext.setBackgroundResource(R.drawable.btn_next_on)
                    } else {
                        tabOnePagerNext.setBackgroundResource(R.drawable.btn_next_off)
                    }
                    // A detail_seq launch extra opens the matching tab-1 order once. It returns
                    // without scheduling a poll, and the later result 2 restarts it.
                    val detailSeq = intent.getStringExtra("detail_seq")
                    if (!Util.isEmpty(detailSeq)) {
                        intent.removeExtra("detail_seq")
                        val order = tabOneMap.get(detailSeq!!)
                        if (order != null) {
                            UserData.getInstance().orderDetail.orderNo = order.orderNo
                            UserData.getInstance().orderDetail.status = order.status
                            val intent = Intent(this@TabControll, OrderResult::class.java)
                            intent.putExtra("PREV_SCREEN", currentTab)
                            intent.putExtra("ORD_NO", order.orderNo)
                            startActivityForResult(intent, 2)
                            return
                        }
                    }
                    userData.refreshDelay = refreshIntervalMs
                    // Scroll mode adds one second per 10 loaded rows. Example: 35 rows add 3000,
                    // giving 10000 ms in total.
                    if (Data.listMode == 0) {
                        schedulePoll(1, refreshIntervalMs)
                    } else {
                        // 불러온 10건마다 1초씩 지연
                        val extraDelay = tabOneItems.size / 10 * 1000
                        schedulePoll(1, refreshIntervalMs + extraDelay)
                    }
                }

                // Tab-2 result, parsed like type 6 with pickup and completion times added. Unlike
                // type 6, this branch schedules no follow-up poll.
                7 -> {
                    if (statusCode[0] != 1) {
                        ModelUtil.showToast(currentActivity, "재 시도 해주세요.")
                        return
                    }
                    val data = response!!
                    Data.rowCount = Util.toInt(data[0])
                    tabTwoItems.clear()
                    if (Data.rowCount == 0) {
                        userData.totalCount = 0
                    }
                    var index = 1
                    var n = 0
                    var parseFailed = false
                    while (n < Data.rowCount) {
                        try {
                            val row = Util.split(data[index])
                            val order = Order()
                            order.statusCode = 1
                            userData.totalCount = Util.toInt(row[1])
                            order.orderNo = row[2]
                            order.title = row[3]
                            order.title = order.title + " " + Util.nvl(row[4], "")
                            order.status = row[5]
                            order.startAddr = Util.nvl(row[6], "")
                            order.destAddr = Util.nvl(row[7], "")
                            order.approval = row[8]
                            order.deliveryInfo = Util.nvl(row[9], "")
                            order.orderType = Util.nvl(row[10], "")
                            order.payMethod = row[11]
                            Util.toInt(row[12])
                            order.payType = row[13]
                            order.cookTime = row[14]
                            order.elapsedTime = Util.toInt(row[15]) / 60
                            order.pickupTime = Util.nvl(row[16], "")
                            order.completeTime = Util.nvl(row[17], "")
                            order.companyCode = Util.nvl(row[18], "")
                            order.extraFee = Util.toInt(row[19])
                            order.requestNote = Util.nvl(row[20], "")
                            order.addFee = Util.toInt(row[21])
                            Util.toInt(row[22])
                            order.serviceType = Util.nvl(row[23], "")
                            order.parseDeliveryInfo(Util.nvl(row[24], "N/0/0/0/40"))
                            // When the expected time is empty (completion time for status 3,
                            // pickup time otherwise), the destination is taken from the title with
                            // Util.extractAddress.
                            if ("3".equals(order.status, ignoreCase = true)) {
                                if (Util.isEmptyValue(order.completeTime)) {
                                    order.destAddr = Util.extractAddress(order.title)
                                }
                            } else if (Util.isEmptyValue(order.pickupTime)) {
                                order.destAddr = Util.extractAddress(order.title)
                            }
                            if (order.approval.equals("승인")) {
                                order.approvalCode = "111"
                            } else {
                                order.approvalCode = ""
                            }
                            tabTwoItems.add(order)
                            // Speech compares with tab 1's last result: leaving status 3 announces
                            // a cancellation, and reaching status 3 announces a completion.
                            if (Data.voiceMode == 0 && tabOneMap.get(order.orderNo) != null) {
                                val previous = tabOneMap.get(order.orderNo)!!
                                val speech: String
                                if ("3" == previous.status && "3" != order.status) {
                                    speech = order.destAddr + " " + order.title + " 오더 취소되었습니다"
                                } else if ("3" != previous.status && "3" == order.status) {
                                    speech = order.destAddr + " " + order.title + " 오더 " + order.deliveryInfo +
                                            "기사님이 완료하셨습니다"
                                } else {
                                    speech = ""
                                }
                                if (!Util.isEmpty(speech)) {
                                    if (ttsEngineReady) {
                                        tts.speak(speech, TextToSpeech.QUEUE_ADD, null, "" + hashCode())
                                    } else {
                                        tts.speak(speech, TextToSpeech.QUEUE_ADD, null)
                                    }
                                }
                            }
                            tabTwoMap.put(order.orderNo, order)
                            n++
                            index++
                        } catch (e: Exception) {
                            parseFailed = true
                            break
                        }
                    }
                    // Same list refresh and pager rules as type 6.
                    if (Data.listMode == 0) {
                        adapterTab2.notifyDataSetChanged()
                    } else {
                        loadedCountTab2 =
                            if (tabTwoItems.size < userData.totalCount) tabTwoItems.size else 0
                        if (parseFailed) {
                            adapterTab2Pull = MultiAdapter(currentActivity, tabTwoItems)
                            pullListTab2 = findViewById(R.id.pullListTab2)
                            listViewTab2Pull = pullListTab2.refreshableView
                            pullListTab2.setOnRefreshListener(refreshListener)
                            listViewTab2Pull.setAdapter(adapterTab2Pull)
                            pullListTab2.setOnItemClickListener(itemClickListener)
                            pullListTab2.setOnScrollListener(scrollListener)
                        } else {
                            adapterTab2Pull.notifyDataSetChanged()
                            pullListTab2.onRefreshComplete()
                        }
                        loadingTab2 = false
                    }
                    textPageTab2.text = "" + userData.totalCount + "/" + pageNumberTab2
                    if (pageNumberTab2 > 1 && Data.listMode != 1) {
                        buttonPrevTab2.setBackgroundResource(R.drawable.btn_prev_on)
                    } else {
                        buttonPrevTab2.setBackgroundResource(R.drawable.btn_prev_off)
                    }
                    if (Data.rowCount == 10 && Data.listMode == 0) {
                        buttonNextTab2.setBackgroundResource(R.drawable.btn_next_on)
                    } else {
                        buttonNextTab2.setBackgroundResource(R.drawable.btn_next_off)
                    }
                    userData.refreshDelay = refreshIntervalMs
                }

                // Branch list. Multi-branch users get an ALL entry first, and rows with an empty
                // code are skipped. The list is stored in UserData.listItems, which the picker
                // screens and results 10 and 13 index.
                8 -> if (statusCode[0] == 1) {
                    val data = response!!
                    val branchCount = Util.toInt(data[0])
                    UserData.getInstance().listItems.clear()
                    if (UserData.getInstance().multiBranch) {
                        val item = AlertList(1)
                        item.type = 1
                        item.title = "지사전체"
                        item.code = "ALL"
                        UserData.getInstance().listItems.add(item)
                    }
                    var index = 1
                    // Every row advances the index even when it fails to parse, so a bad row skips
                    // only itself.
                    for (n in 0 until branchCount) {
                        try {
                            val row = Util.split(data[index])
                            val branch = Branch()
                            val code = row[0]
                            if (!Util.isEmpty(code)) {
                                branch.code = code
                                branch.name = row[1]
                                branch.flags = Util.nvl(row[2], "NNNNNNNNNNNNNNN")
                                val item = AlertList(1)
                                item.type = 1
                                item.title = branch.name
                                item.code = branch.code
                                UserData.getInstance().listItems.add(item)
                            }
                        } catch (e: Exception) {
                        }
                        index++
                    }
                    // Multi-branch users get the picker that returns code and name (result 11);
                    // others get the list that returns a position (result 10).
                    if (UserData.getInstance().multiBranch) {
                        val intent = Intent(this@TabControll, AlertSelectListActivity::class.java)
                        intent.putExtra("brCode", selectedBrCode)
                        intent.putExtra("isCalledPanel", false)
                        startActivityForResult(intent, 11)
                    } else {
                        val intent = Intent(this@TabControll, AlertListActivity::class.java)
                        intent.putExtra("requestCode", 1)
                        intent.putExtra("title", "지사 선택")
                        intent.putExtra("init", true)
                        startActivityForResult(intent, 10)
                    }
                } else {
                    val intent = Intent(currentActivity, AlertActivity::class.java)
                    intent.putExtra("requestCode", 1)
                    intent.putExtra("message", Data.serverMessage)
                    startActivity(intent)
                }

                // Share update: the server message is shown whether or not the request succeeded.
                9 -> if (statusCode[0] == 1) {
                    val intent = Intent(this@TabControll, AlertActivity::class.java)
                    intent.putExtra("requestCode", 1)
                    intent.putExtra("message", Data.serverMessage)
                    startActivity(intent)
                } else {
                    val intent = Intent(this@TabControll, AlertActivity::class.java)
                    intent.putExtra("requestCode", 1)
                    intent.putExtra("message", Data.serverMessage)
                    startActivity(intent)
                }

                // Branch list for sharing: five slots per branch, of which code and name are read.
                // Parsing stops at the first failure, and the list screen returns the chosen
                // position as result 13.
                10 -> if (statusCode[0] == 1) {
                    val data = response!!
                    val branchCount = Util.toInt(data[0])
                    UserData.getInstance().listItems.clear()
                    var index = 1
                    var n = 0
                    while (n < branchCount) {
                        try {
                            val branch = Branch()
                            val code = data[index]
                            branch.code = code
                            val name = data[index + 1]
                            branch.name = name
                            index += 5
                            val item = AlertList(1)
                            item.type = 1
                            item.title = name
                            item.code = code
                            UserData.getInstance().listItems.add(item)
                            n++
                        } catch (e: Exception) {
                            break
                        }
                    }
                    val intent = Intent(this@TabControll, AlertListActivity::class.java)
                    intent.putExtra("requestCode", 1)
                    intent.putExtra("title", "지사 선택")
                    startActivityForResult(intent, 13)
                } else {
                    val intent = Intent(currentActivity, AlertActivity::class.java)
                    intent.putExtra("requestCode", 1)
                    intent.putExtra("message", Data.serverMessage)
                    startActivity(intent)
                }
            }
        }
    }
}
