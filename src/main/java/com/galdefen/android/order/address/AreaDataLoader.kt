/*
 * Reads a region hierarchy of provinces, cities and areas from the city.json asset and flattens it
 * into parallel nested lists for a three-level picker. getJson reads the text, parseData turns it
 * into Address objects with Gson, and loadFromAssetFile fills names by province, then city, then
 * area, alongside matching region id lists. State lives in this singleton: options1Items is
 * replaced on each load, while the other lists are appended to.
 */
package com.galdefen.android.order.address

import android.content.Context

import com.google.gson.Gson

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

import org.json.JSONArray

object AreaDataLoader {
    /**
     * Index i here lines up with options2Items[i] and options3Items[i] for the same province.
     */
    var options1Items: java.util.ArrayList<Address> = java.util.ArrayList()
    val options2Items: java.util.ArrayList<java.util.ArrayList<String>> = java.util.ArrayList()
    val options3Items: java.util.ArrayList<java.util.ArrayList<java.util.ArrayList<String>>> = java.util.ArrayList()
    private val province = java.util.ArrayList<String>()
    private val city = java.util.ArrayList<java.util.ArrayList<String>>()
    private val country = java.util.ArrayList<java.util.ArrayList<java.util.ArrayList<String>>>()

    fun parseData(result: String): java.util.ArrayList<Address> { //Gson 解析
        val detail =
            java.util.ArrayList<Address>()
        // If the text is not a JSON array or an element fails to convert, the exception is caught
        // and the entries parsed so far are returned.
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity =
                    gson.fromJson(
                        data.optJSONObject(i).toString(),
                        Address::class.java
                    )
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return detail
    }
    /**
    * 加载assets文件下的json文本
     * */
    fun getJson(context: Context, fileName: String): String {
        val stringBuilder = StringBuilder()
        try {
            // Lines are joined without separators, and use closes the reader even on failure. An
            // IOException yields an empty string.
            BufferedReader(InputStreamReader(context.assets.open(fileName))).use { bf ->
                val lines = bf.lineSequence()
                lines.forEach {
                    stringBuilder.append(it)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        }
        return stringBuilder.toString()
    }

    /**
     * 从asset中读取资源文件
     * */
    fun loadFromAssetFile(context: Context) {
        val JsonData = getJson(context, "city.json")//获取assets目录下的json文件数据
        val jsonBean = parseData(JsonData) //Gson 解析
        options1Items = jsonBean

        for (i in options1Items.indices) { //遍历省份,获取省份ID
            province.add(options1Items[i].region_id)
        }
        for (i in options1Items.indices) { //遍历该省份的所有城市
            val cityList =
                java.util.ArrayList<String>()
            val regionIdList = java.util.ArrayList<String>()
            val country =
                java.util.ArrayList<java.util.ArrayList<String>>()
            val countryId =
                java.util.ArrayList<java.util.ArrayList<String>>()
            val cityBeans = options1Items[i].city
            if (cityBeans != null) {
                for (cityInfo in cityBeans) {
                    cityInfo.name?.let { cityList.add(it) }
                    cityInfo.region_id?.let { regionIdList.add(it) }
                    //如该城市没有其他子类的地区,添加一个空名称进去
                    val countryCity =
                        java.util.ArrayList<String>()
                    val countryIdCity =
                        java.util.ArrayList<String>()
                    // A city without areas gets a single empty name in place of areas, while its
                    // id list stays empty. For example, city A with areas x and y and city B with
                    // none give cities [A, B] and areas [[x, y], [""]].
                    if (cityInfo.area.isNullOrEmpty()) {
                        countryCity.add("")
                    } else { //该城市有其他子类区域
                        for (areaInfo in cityInfo.area!!) { //遍历该城市的全部区域
                            areaInfo.name?.let { countryCity.add(it) }
                            areaInfo.region_id?.let { countryIdCity.add(it) }
                        }
                    }
                    country.add(countryCity) //添加该城市地区数据
                    countryId.add(countryIdCity) //添加该城市地区ID
                }
            }
            options2Items.add(cityList) //添加该省份的城市数据
            city.add(regionIdList) //添加该省份的城市ID
            options3Items.add(country) //添加该省份城市地区数据
            // The object name is needed because the local country list shadows the field of the
            // same name.
            AreaDataLoader.country.add(countryId)
        }
    }
}
