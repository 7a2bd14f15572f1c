package app.streaming

import android.util.Log
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.tmdb_models.TmdbModel
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

/** Logging of the streaming jobs, and the models their replies become. */
object Clients {
    fun showLog(message: Any?) {
        Log.d("PurpleSDK", message.toString())
    }

    /**
     * An episode reply (CollectWithErrorJob) as an Episodes model. With [view] "Minimal" it keeps
     * only what moving to that episode needs (id, title, season, number, container); any other
     * view keeps every field.
     */
    fun getFinalEpisodeModel(data: JsonElement, view: String): Episodes {
        val full = Gson().fromJson(data, Episodes::class.java) ?: throw JsonParseException("no episode")
        if (view != "Minimal") return full
        return Episodes().apply {
            id = full.id
            title = full.title
            season = full.season
            episode_num = full.episode_num
            container_extension = full.container_extension
        }
    }

    /** A TV show's details reply (MapRequestJob) as a TmdbModel. */
    fun getFinalTvModel(data: JsonElement): TmdbModel =
        Gson().fromJson(data, TmdbModel::class.java) ?: throw JsonParseException("no show details")
}
