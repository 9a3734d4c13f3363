/*
 * Shows a full-screen dialog for choosing a country calling code during login. The country list is
 * parsed from a string array resource and sorted on a computation thread, then handed to
 * CountrySortAdapter on the main thread. Letter touches on the SideBar scroll the list through the
 * adapter's getPositionForSection. Tapping a row writes its number into the activity-scoped
 * LoginViewModel and pops this screen off the navigation stack. The background load is held in
 * countryListDisposable and disposed in onDestroyView, so its main-thread callback cannot touch a
 * destroyed view.
 */
package com.edu.todo.ielts.business.user.login.selectcountry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.edu.todo.ielts.business.target.R
import com.edu.todo.ielts.business.user.login.LoginViewModel
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.edu.todo.ielts.framework.views.PressAlphaImageView
import com.galdefen.recite.user.selectcountry.CountrySortAdapter
import com.galdefen.recite.user.selectcountry.SideBar
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.concurrent.Callable

class SelectCountryFragment : DialogFragment() {

    private lateinit var loginViewModel: LoginViewModel

    private var characterParserUtil = CharacterParserUtil()
    /**
     * Turns each country's spelling, or failing that its name, into the sort letter stored on the
     * model.
     */
    private var countryChangeUtil = GetCountryNameSort()

    private var countryListDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_select_country, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, so it is called here rather than in a
        // later callback.
        setStyle(STYLE_NORMAL, R.style.TextAppearance_AppCompat_Large_Inverse)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to the activity, so other fragments of that activity share this instance and its
        // countryCodeLiveData.
        loginViewModel = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Filled by the background load, then read on the main thread by both the adapter and the
        // click listener. Click positions index it directly, because the adapter is built on this
        // same list in this same order.
        val mAllCountryList = ArrayList<CountrySortModel>()

        val sidebar = requireView().findViewById<SideBar>(R.id.country_sidebar)
        val dialog = requireView().findViewById<TextView>(R.id.country_dialog)
        // The sidebar shows the letter being touched in this TextView.
        sidebar.setTextView(dialog)

        val countryList = requireView().findViewById<ListView>(R.id.country_lv_list)

        // The list has no adapter until loading finishes, so any clicked position indexes the
        // filled and sorted list.
        countryList.onItemClickListener = AdapterView.OnItemClickListener { parent, itemView, position, _ ->
            val countryName = mAllCountryList[position].countryName
            val countryNumber = mAllCountryList[position].countryNumber


            // Setting value must happen on the main thread, which item clicks run on.
            loginViewModel.countryCodeLiveData.value = countryNumber

            findNavController().popBackStack()
            SensorsDataAutoTrackHelper.trackListView(parent, itemView, position)
        }

        requireView().findViewById<PressAlphaImageView>(R.id.close).setOnClickListener {
            findNavController().popBackStack()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // defer runs the parsing only on subscribe. With subscribeOn, that work happens on a
        // computation thread, and the Action runs on the main thread afterwards.
        countryListDisposable = Completable.defer(Callable {
            //从资源中读取国家列表数据
            val data = resources.getStringArray(R.array.country_code_list_ch)
            for (i in data.indices) {
                // Each entry has the form name*number, for example Name*+1, which gives ["Name",
                // "+1"]. Trailing empty pieces are dropped, and an entry with no second field
                // throws at index 1.
                val countryInfo = data[i].split(Regex("\\*")).dropLastWhile { it.isEmpty() }.toTypedArray()
                val countryName = countryInfo[0]
                val countryNumber = countryInfo[1]

                val selling = characterParserUtil.getSelling(countryName)
                val countryModel = CountrySortModel(countryName, countryNumber, selling)
                var sortString = countryChangeUtil.getSortLetterBySortKey(selling)
                // If the spelling yields no sort letter, the raw country name is tried instead.
                if (sortString == null) {
                    sortString = countryChangeUtil.getSortLetterBySortKey(countryName)
                }
                countryModel.sortLetters = sortString

                mAllCountryList.add(countryModel)
            }

            //根据a-z进行排序源数据
            Collections.sort(mAllCountryList, CountryComparator())

            // Sorting must finish before completion, because the adapter's headers and the sidebar
            // lookup assume rows with the same letter are next to each other.
            Completable.complete()
        }).subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action {
                // Runs on the main thread after sorting. requireView works here only while the
                // view exists, which disposal in onDestroyView ensures.
                val adapter = CountrySortAdapter(requireContext(), mAllCountryList)

                val countryList = requireView().findViewById<ListView>(R.id.country_lv_list)
                countryList.adapter = adapter

                val sidebar = requireView().findViewById<SideBar>(R.id.country_sidebar)

                sidebar.setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {
                    override fun onTouchingLetterChanged(s: String) {
                        //该字母首次出现的位置
                        val position = adapter.getPositionForSection(s[0].toInt())
                        // -1 means no country starts with that letter, so the list stays where it
                        // is.
                        if (position != -1) {
                            val countryList = requireView().findViewById<ListView>(R.id.country_lv_list)
                            countryList.setSelection(position)
                        }
                    }
                })
            })

        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onDestroyView() {
        // Cancels a load that is still running or a callback still pending, so neither can reach
        // the destroyed view.
        countryListDisposable?.dispose()
        countryListDisposable = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This and the next two overrides pass visibility and resume changes on to the analytics
        // helper after the framework call.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
