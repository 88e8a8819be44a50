@file:JvmName("DataSourceListDelegates")

package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * A settings value holding a [DataSourceArrayList], filled with [init].
 */
fun <T> ImglySettings.createDataSourceArrayList(init: DataSourceArrayList<T>.() -> Unit = {}) =
    ValueImp(DataSourceArrayList<T>().apply(init), DataSourceArrayList::class.java, RevertStrategy.PRIMITIVE, true)

/**
 * A settings value holding a [DataSourceIdItemList], filled with [init].
 */
fun <T : AbstractIdItem> ImglySettings.createDataSourceIdItemList(init: DataSourceIdItemList<T>.() -> Unit = {}) =
    ValueImp(DataSourceIdItemList<T>().apply(init), DataSourceIdItemList::class.java, RevertStrategy.PRIMITIVE, true)
