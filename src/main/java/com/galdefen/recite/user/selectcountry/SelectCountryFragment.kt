/*
 * Shows a dialog listing countries with their codes, sorted by letter, and writes the picked code
 * into a LoginViewModel shared across the login navigation graph before closing. The country array
 * is parsed and sorted off the main thread. Only when that finishes is the adapter attached and
 * the SideBar wired to jump to the first row of a touched letter. The background thread fills the
 * same list that the adapter shows and the item click reads.
 */
package com.galdefen.recite.user.selectcountry

import com.edu.todo.ielts.business.user.login.selectcountry.CharacterParserUtil
import com.edu.todo.ielts.business.user.login.selectcountry.CountryComparator
import com.edu.todo.ielts.business.user.login.selectcountry.CountrySortModel
import com.edu.todo.ielts.business.user.login.selectcountry.GetCountryNameSort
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

import com.galdefen.recite.R
import com.edu.todo.ielts.framework.views.PressAlphaImageView
import com.edu.todo.ielts.business.user.login.LoginViewModel

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

import java.util.Collections
import java.util.concurrent.Callable

class SelectCountryFragment : DialogFragment() {
    private var characterParserUtil: CharacterParserUtil = CharacterParserUtil()
    private var countryChangeUtil: GetCountryNameSort = GetCountryNameSort()
    private lateinit var loginViewModel: LoginViewModel
    /**
     * Held so onDestroyView can dispose the load; otherwise the completion callback could run
     * after the view is gone.
     */
    private var countryLoadDisposable: Disposable? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_select_country, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TextAppearance_AppCompat_Large_Inverse)
    }

    override fun onDestroyView() {
        countryLoadDisposable?.dispose()
        countryLoadDisposable = null
        super.onDestroyView()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoping the ViewModel to the login navigation graph's back stack entry gives this dialog
        // the same instance as the other screens in that graph, which is how the chosen code
        // reaches them.
        loginViewModel = ViewModelProvider(findNavController().getViewModelStoreOwner(R.id.login_navigation), ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        ).get(LoginViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val sideBar = requireView().findViewById<SideBar>(R.id.country_sidebar)
        val countryDialog = requireView().findViewById<TextView>(R.id.country_dialog)
        sideBar.setTextView(countryDialog)
        val allCountryList = mutableListOf<CountrySortModel>()
        val selectCountryList = requireView().findViewById<ListView>(R.id.country_lv_list)
        // Indexes allCountryList directly, which works because the adapter wraps this same sorted
        // list, so row positions and list positions agree.
        selectCountryList.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val countryName: String = allCountryList[position].countryName
                val countryCode: String = allCountryList[position].countryNumber
                loginViewModel.countryCodeLiveData.value = countryCode
                findNavController().popBackStack()
            }
        }

        val closeBtn: PressAlphaImageView = requireView().findViewById(R.id.close)
        closeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findNavController().popBackStack()
            }
        })
        // defer runs the parsing only on subscription, and subscribeOn moves it to the computation
        // pool; observeOn brings completion back to the main thread, where views may be touched.
        countryLoadDisposable = Completable.defer(object : Callable<CompletableSource>{
                override fun call(): Completable {
                    val countryInfoArray = resources.getStringArray(R.array.country_code_list_ch)
                    for(countryInfo in countryInfoArray){
                        val sortModel: CountrySortModel
                        // Each entry holds a name and a number separated by '*'; an entry without
                        // both pieces would fail at info[1].
                        val info: Array<String> = countryInfo.split("\\*".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val countryName = info[0]
                        val countryNumber = info[1]
                        val firstLetters = characterParserUtil.getSelling(countryName)
                        sortModel = CountrySortModel(countryName, countryNumber, firstLetters)
                        // When no sort letter comes from the first letters, the country name
                        // itself is tried.
                        val sortString = countryChangeUtil.getSortLetterBySortKey(firstLetters)?: countryChangeUtil.getSortLetterBySortKey(countryName)
                        sortModel.sortLetters = sortString
                        allCountryList.add(sortModel)
                    }
                    // Sorting must finish before the adapter is built, since group headers and
                    // side bar jumps both assume entries sharing a letter sit together.
                    Collections.sort(allCountryList, CountryComparator())
                    return Completable.complete()
                }
            }).subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Action{
                override fun run() {
                    val adapter = CountrySortAdapter(requireContext(), allCountryList)
                    selectCountryList.adapter = adapter
                    sideBar.setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener{
                        override fun onTouchingLetterChanged(s: String) {
                            // The touched letter's character code is the section index; -1 means
                            // no country under that letter, so the list stays put.
                            val position = adapter.getPositionForSection(s[0].toInt())
                            if (position != -1) selectCountryList.setSelection(position)
                        }
                    })
                }
            })
    }

}
