/*
 * Models an ad campaign response as Moshi-mapped, Parcelable data classes, so a parsed response
 * can be passed between Android components. The top level holds four lists: campaigns, date-label
 * maps, day-label maps and labels. Each label nests slots, and each slot nests ads and ad timings.
 * @Parcelize generates the parcel code for every level, so every nested type must also be
 * Parcelable.
 */
package com.lorvivio.model

import android.annotation.SuppressLint
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class AdCampaignResponse(
              @Json(name = "addatelabelmaps") val adDateLabelMaps: List<DateLabelList>,
              @Json(name = "Adcampaign") val adCampaign: List<AdCampaignList>,
              @Json(name = "addaylabelmaps") val adDayLabelMaps: List<DayLabelList>,
              @Json(name = "adlabels") val adLabels: List<LabelsList>) : Parcelable {


    @Parcelize
    data class DayLabelList(
            val id:Int,
            val day:Int,
            val ad_label:Int,
            val ad_campaign:Int):Parcelable

    /**
     * The date stays a raw String and is not parsed here.
     */
    @Parcelize
    data class DateLabelList(@Json(name = "id")val id: Int, @Json(name = "date")val date: String="", @Json(name = "ad_label")val ad_label:Int, @Json(name = "ad_campaign")val ad_campaign:Int):Parcelable
    @Parcelize
    data class AdCampaignList(val id: Int, @Json(name = "name")val name: String="", @Json(name = "start_date")val start_date: String="", val end_date: String=""):Parcelable
    @Parcelize
    data class LabelsList(val id: Int=0, val text: String="", val ad_campaign:Int,

                          @Json(name = "adslot")

                          val adslot: List<Slots>):Parcelable
    {
        // The from_time and to_time values are kept as unparsed strings.
        @Parcelize
        data class Slots( val from_time: String="",
                          val to_time: String="",
                          val id:Int=0, val ads: List<Ads>,
                          val adTimings: List<AdTimings>)
            : Parcelable
        {
            // The id is a Long with no default, unlike the Int ids elsewhere.
            @Parcelize
            data class Ads( val album: String="",
                            val song_id: Int=0,
                            val name: String="",
                            val artist: String="",
                            val albumart: String="",
                            val after_n_songs:Int=0,
                            val exact:Boolean=false,
                            val id:Long) : Parcelable


            // Unlike Ads, song_id has no default here, and there are time and org_id fields
            // instead of after_n_songs.
            @Parcelize
            data class AdTimings( val album: String="",
                                  val song_id: Int,
                                  val name: String="",
                                  val artist: String="",
                                  val albumart: String="",
                                  val time:String="",
                                  val org_id:Int,
                                  val exact:Boolean=false,
                                  val id:Long) : Parcelable


        }
    }

}
