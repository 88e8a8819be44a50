/*
 * Registers a set of lookup-table colour filters with the photo editor SDK and builds the grouped
 * filter picker that offers them. setFilterAsset appends one LutColorFilterAsset per bundled
 * drawable to the filter asset map of a SettingsList, keyed by a string id. setFilterUI clears the
 * UI filter list of a SettingsList and refills it with a none entry and nine folders of
 * FilterItems that name those same ids. The class keeps no state and nothing in it enforces an
 * order between the two calls, so the only link between them is the set of id strings, which must
 * agree. The caller's lock flag reaches most picker items, but a fixed leading group in each
 * folder always gets false.
 */
package com.altedor.videoleap.config;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.filter.FilterAsset;
import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.linker.ConfigMap;
import ly.img.android.pesdk.ui.model.state.UiConfigFilter;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.panels.item.FilterItem;
import ly.img.android.pesdk.ui.panels.item.FolderItem;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;

import videoleap.photo.video.editor.enlight.prequel.R;

/**
 * Declares no fields and no constructor of its own, so an instance is just a holder for the two
 * methods. Callers can create one, call either method with a SettingsList and then drop it. Two
 * calls on different SettingsList objects cannot affect each other through this class, because
 * every change lands in the settings object passed in.
 */
public class ConfigFilter {

   /**
    * Fills the filter asset map of the given SettingsList with every LUT filter the picker can
    * show. It registers the numbered set lut00001 to lut00113 first, then one ten-entry set per
    * city name, with eleven for Tokyo, for 194 assets in all. It only appends and never clears or
    * checks what the map already holds, so the map's own handling of a repeated id decides what a
    * second call does. Nothing is returned; the whole effect is in the SettingsList.
    */
   public void setFilterAsset(SettingsList settingsList) {
         // Looks up the AssetConfig model held by this SettingsList and takes its map for
         // FilterAsset entries. Adding LutColorFilterAsset objects to it compiles because that
         // class is a FilterAsset. Every later add goes to this one map, so the registered assets
         // live in the caller's settings rather than in this class.
         ConfigMap<FilterAsset> assetMap = settingsList.getSettingsModel(AssetConfig.class).getAssetMap(FilterAsset.class);
         // Each entry binds a string id to the drawable resource of the same name through
         // ImageSource.create and passes three integers to the SDK along with it. The id is the
         // key setFilterUI uses to name this asset, so renaming either side without the other
         // leaves the two lists out of step. Every entry in the numbered set, lut00001 through
         // lut00113, passes 7, 7 and 256.
         assetMap.add(new LutColorFilterAsset("lut00001", ImageSource.create(R.drawable.lut00001), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00002", ImageSource.create(R.drawable.lut00002), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00003", ImageSource.create(R.drawable.lut00003), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00004", ImageSource.create(R.drawable.lut00004), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00005", ImageSource.create(R.drawable.lut00005), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00006", ImageSource.create(R.drawable.lut00006), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00007", ImageSource.create(R.drawable.lut00007), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00008", ImageSource.create(R.drawable.lut00008), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00009", ImageSource.create(R.drawable.lut00009), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00010", ImageSource.create(R.drawable.lut00010), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00011", ImageSource.create(R.drawable.lut00011), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00012", ImageSource.create(R.drawable.lut00012), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00013", ImageSource.create(R.drawable.lut00013), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00014", ImageSource.create(R.drawable.lut00014), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00015", ImageSource.create(R.drawable.lut00015), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00016", ImageSource.create(R.drawable.lut00016), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00017", ImageSource.create(R.drawable.lut00017), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00018", ImageSource.create(R.drawable.lut00018), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00019", ImageSource.create(R.drawable.lut00019), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00020", ImageSource.create(R.drawable.lut00020), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00021", ImageSource.create(R.drawable.lut00021), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00022", ImageSource.create(R.drawable.lut00022), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00023", ImageSource.create(R.drawable.lut00023), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00024", ImageSource.create(R.drawable.lut00024), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00025", ImageSource.create(R.drawable.lut00025), 7, 7, 256));
         // The registration treats this asset no differently from lut00025. The split between
         // always-false items and items that follow lock exists only in setFilterUI, where
         // lut00026 is the first numbered item to receive the caller's flag.
         assetMap.add(new LutColorFilterAsset("lut00026", ImageSource.create(R.drawable.lut00026), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00027", ImageSource.create(R.drawable.lut00027), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00028", ImageSource.create(R.drawable.lut00028), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00029", ImageSource.create(R.drawable.lut00029), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00030", ImageSource.create(R.drawable.lut00030), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00031", ImageSource.create(R.drawable.lut00031), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00032", ImageSource.create(R.drawable.lut00032), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00033", ImageSource.create(R.drawable.lut00033), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00034", ImageSource.create(R.drawable.lut00034), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00035", ImageSource.create(R.drawable.lut00035), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00036", ImageSource.create(R.drawable.lut00036), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00037", ImageSource.create(R.drawable.lut00037), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00038", ImageSource.create(R.drawable.lut00038), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00039", ImageSource.create(R.drawable.lut00039), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00040", ImageSource.create(R.drawable.lut00040), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00041", ImageSource.create(R.drawable.lut00041), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00042", ImageSource.create(R.drawable.lut00042), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00043", ImageSource.create(R.drawable.lut00043), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00044", ImageSource.create(R.drawable.lut00044), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00045", ImageSource.create(R.drawable.lut00045), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00046", ImageSource.create(R.drawable.lut00046), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00047", ImageSource.create(R.drawable.lut00047), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00048", ImageSource.create(R.drawable.lut00048), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00049", ImageSource.create(R.drawable.lut00049), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00050", ImageSource.create(R.drawable.lut00050), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00051", ImageSource.create(R.drawable.lut00051), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00052", ImageSource.create(R.drawable.lut00052), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00053", ImageSource.create(R.drawable.lut00053), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00054", ImageSource.create(R.drawable.lut00054), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00055", ImageSource.create(R.drawable.lut00055), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00056", ImageSource.create(R.drawable.lut00056), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00057", ImageSource.create(R.drawable.lut00057), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00058", ImageSource.create(R.drawable.lut00058), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00059", ImageSource.create(R.drawable.lut00059), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00060", ImageSource.create(R.drawable.lut00060), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00061", ImageSource.create(R.drawable.lut00061), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00062", ImageSource.create(R.drawable.lut00062), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00063", ImageSource.create(R.drawable.lut00063), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00064", ImageSource.create(R.drawable.lut00064), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00065", ImageSource.create(R.drawable.lut00065), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00066", ImageSource.create(R.drawable.lut00066), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00067", ImageSource.create(R.drawable.lut00067), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00068", ImageSource.create(R.drawable.lut00068), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00069", ImageSource.create(R.drawable.lut00069), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00070", ImageSource.create(R.drawable.lut00070), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00071", ImageSource.create(R.drawable.lut00071), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00072", ImageSource.create(R.drawable.lut00072), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00073", ImageSource.create(R.drawable.lut00073), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00074", ImageSource.create(R.drawable.lut00074), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00075", ImageSource.create(R.drawable.lut00075), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00076", ImageSource.create(R.drawable.lut00076), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00077", ImageSource.create(R.drawable.lut00077), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00078", ImageSource.create(R.drawable.lut00078), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00079", ImageSource.create(R.drawable.lut00079), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00080", ImageSource.create(R.drawable.lut00080), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00081", ImageSource.create(R.drawable.lut00081), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00082", ImageSource.create(R.drawable.lut00082), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00083", ImageSource.create(R.drawable.lut00083), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00084", ImageSource.create(R.drawable.lut00084), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00085", ImageSource.create(R.drawable.lut00085), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00086", ImageSource.create(R.drawable.lut00086), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00087", ImageSource.create(R.drawable.lut00087), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00088", ImageSource.create(R.drawable.lut00088), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00089", ImageSource.create(R.drawable.lut00089), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00090", ImageSource.create(R.drawable.lut00090), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00091", ImageSource.create(R.drawable.lut00091), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00092", ImageSource.create(R.drawable.lut00092), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00093", ImageSource.create(R.drawable.lut00093), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00094", ImageSource.create(R.drawable.lut00094), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00095", ImageSource.create(R.drawable.lut00095), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00096", ImageSource.create(R.drawable.lut00096), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00097", ImageSource.create(R.drawable.lut00097), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00098", ImageSource.create(R.drawable.lut00098), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00099", ImageSource.create(R.drawable.lut00099), 7, 7, 256));
         // Ids keep five digits with leading zeros, so lut00100 comes after lut00099 under both
         // string and numeric ordering. A new numbered asset must keep that width so that its id,
         // its drawable name and the id used in setFilterUI all match.
         assetMap.add(new LutColorFilterAsset("lut00100", ImageSource.create(R.drawable.lut00100), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00101", ImageSource.create(R.drawable.lut00101), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00102", ImageSource.create(R.drawable.lut00102), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00103", ImageSource.create(R.drawable.lut00103), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00104", ImageSource.create(R.drawable.lut00104), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00105", ImageSource.create(R.drawable.lut00105), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00106", ImageSource.create(R.drawable.lut00106), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00107", ImageSource.create(R.drawable.lut00107), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00108", ImageSource.create(R.drawable.lut00108), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00109", ImageSource.create(R.drawable.lut00109), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00110", ImageSource.create(R.drawable.lut00110), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00111", ImageSource.create(R.drawable.lut00111), 7, 7, 256));
         assetMap.add(new LutColorFilterAsset("lut00112", ImageSource.create(R.drawable.lut00112), 7, 7, 256));
         // This is the last entry of the numbered set, and the film folder in setFilterUI ends
         // with the same id, shown as 113. The city sets that follow start counting at 00000
         // instead of 00001.
         assetMap.add(new LutColorFilterAsset("lut00113", ImageSource.create(R.drawable.lut00113), 7, 7, 256));
         // The city sets switch to a different integer triple, 16, 16 and 512. Beijing, Budapest,
         // Jeju, London, Portland and the wedding set use it, as does the second half of Paris.
         // Because the integers travel to the SDK together with each image, a new entry should
         // copy the triple of the set its image belongs to rather than the triple of whichever
         // line sits next to it.
         assetMap.add(new LutColorFilterAsset("lut_beijing00000", ImageSource.create(R.drawable.lut_beijing00000), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_beijing00001", ImageSource.create(R.drawable.lut_beijing00001), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_beijing00002", ImageSource.create(R.drawable.lut_beijing00002), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_beijing00003", ImageSource.create(R.drawable.lut_beijing00003), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_beijing00004", ImageSource.create(R.drawable.lut_beijing00004), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_beijing00005", ImageSource.create(R.drawable.lut_beijing00005), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_beijing00006", ImageSource.create(R.drawable.lut_beijing00006), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_beijing00007", ImageSource.create(R.drawable.lut_beijing00007), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_beijing00008", ImageSource.create(R.drawable.lut_beijing00008), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_beijing00009", ImageSource.create(R.drawable.lut_beijing00009), 16, 16, 512));
         // The Budapest set has ten entries, 00000 to 00009, with the same triple as Beijing.
         assetMap.add(new LutColorFilterAsset("lut_budapest00000", ImageSource.create(R.drawable.lut_budapest00000), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_budapest00001", ImageSource.create(R.drawable.lut_budapest00001), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_budapest00002", ImageSource.create(R.drawable.lut_budapest00002), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_budapest00003", ImageSource.create(R.drawable.lut_budapest00003), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_budapest00004", ImageSource.create(R.drawable.lut_budapest00004), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_budapest00005", ImageSource.create(R.drawable.lut_budapest00005), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_budapest00006", ImageSource.create(R.drawable.lut_budapest00006), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_budapest00007", ImageSource.create(R.drawable.lut_budapest00007), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_budapest00008", ImageSource.create(R.drawable.lut_budapest00008), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_budapest00009", ImageSource.create(R.drawable.lut_budapest00009), 16, 16, 512));
         // The Jeju set follows the same layout: ten entries with 16, 16 and 512.
         assetMap.add(new LutColorFilterAsset("lut_jeju00000", ImageSource.create(R.drawable.lut_jeju00000), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_jeju00001", ImageSource.create(R.drawable.lut_jeju00001), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_jeju00002", ImageSource.create(R.drawable.lut_jeju00002), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_jeju00003", ImageSource.create(R.drawable.lut_jeju00003), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_jeju00004", ImageSource.create(R.drawable.lut_jeju00004), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_jeju00005", ImageSource.create(R.drawable.lut_jeju00005), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_jeju00006", ImageSource.create(R.drawable.lut_jeju00006), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_jeju00007", ImageSource.create(R.drawable.lut_jeju00007), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_jeju00008", ImageSource.create(R.drawable.lut_jeju00008), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_jeju00009", ImageSource.create(R.drawable.lut_jeju00009), 16, 16, 512));
         // The London set also has ten entries with 16, 16 and 512.
         assetMap.add(new LutColorFilterAsset("lut_london00000", ImageSource.create(R.drawable.lut_london00000), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_london00001", ImageSource.create(R.drawable.lut_london00001), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_london00002", ImageSource.create(R.drawable.lut_london00002), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_london00003", ImageSource.create(R.drawable.lut_london00003), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_london00004", ImageSource.create(R.drawable.lut_london00004), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_london00005", ImageSource.create(R.drawable.lut_london00005), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_london00006", ImageSource.create(R.drawable.lut_london00006), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_london00007", ImageSource.create(R.drawable.lut_london00007), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_london00008", ImageSource.create(R.drawable.lut_london00008), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_london00009", ImageSource.create(R.drawable.lut_london00009), 16, 16, 512));
         // Paris is the only set whose triple changes within the set. Entries 00000 to 00004 pass
         // 8, 8 and 512, while 00005 to 00009 pass 16, 16 and 512. The picker still shows all ten
         // in one folder.
         assetMap.add(new LutColorFilterAsset("lut_paris00000", ImageSource.create(R.drawable.lut_paris00000), 8, 8, 512));
         assetMap.add(new LutColorFilterAsset("lut_paris00001", ImageSource.create(R.drawable.lut_paris00001), 8, 8, 512));
         assetMap.add(new LutColorFilterAsset("lut_paris00002", ImageSource.create(R.drawable.lut_paris00002), 8, 8, 512));
         assetMap.add(new LutColorFilterAsset("lut_paris00003", ImageSource.create(R.drawable.lut_paris00003), 8, 8, 512));
         assetMap.add(new LutColorFilterAsset("lut_paris00004", ImageSource.create(R.drawable.lut_paris00004), 8, 8, 512));
         // From this entry on, Paris uses 16, 16 and 512, the same as Beijing. A line copied
         // across this split must have its triple changed to match the half it joins.
         assetMap.add(new LutColorFilterAsset("lut_paris00005", ImageSource.create(R.drawable.lut_paris00005), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_paris00006", ImageSource.create(R.drawable.lut_paris00006), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_paris00007", ImageSource.create(R.drawable.lut_paris00007), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_paris00008", ImageSource.create(R.drawable.lut_paris00008), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_paris00009", ImageSource.create(R.drawable.lut_paris00009), 16, 16, 512));
         // The Portland set has ten entries with 16, 16 and 512, like most of the city sets.
         assetMap.add(new LutColorFilterAsset("lut_portland00000", ImageSource.create(R.drawable.lut_portland00000), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_portland00001", ImageSource.create(R.drawable.lut_portland00001), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_portland00002", ImageSource.create(R.drawable.lut_portland00002), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_portland00003", ImageSource.create(R.drawable.lut_portland00003), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_portland00004", ImageSource.create(R.drawable.lut_portland00004), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_portland00005", ImageSource.create(R.drawable.lut_portland00005), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_portland00006", ImageSource.create(R.drawable.lut_portland00006), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_portland00007", ImageSource.create(R.drawable.lut_portland00007), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_portland00008", ImageSource.create(R.drawable.lut_portland00008), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_portland00009", ImageSource.create(R.drawable.lut_portland00009), 16, 16, 512));
         // Tokyo is the only set with eleven entries, 00000 to 00010. Every one of them passes 8,
         // 8 and 512, like the first half of Paris.
         assetMap.add(new LutColorFilterAsset("lut_tokyo00000", ImageSource.create(R.drawable.lut_tokyo00000), 8, 8, 512));
         assetMap.add(new LutColorFilterAsset("lut_tokyo00001", ImageSource.create(R.drawable.lut_tokyo00001), 8, 8, 512));
         assetMap.add(new LutColorFilterAsset("lut_tokyo00002", ImageSource.create(R.drawable.lut_tokyo00002), 8, 8, 512));
         assetMap.add(new LutColorFilterAsset("lut_tokyo00003", ImageSource.create(R.drawable.lut_tokyo00003), 8, 8, 512));
         assetMap.add(new LutColorFilterAsset("lut_tokyo00004", ImageSource.create(R.drawable.lut_tokyo00004), 8, 8, 512));
         assetMap.add(new LutColorFilterAsset("lut_tokyo00005", ImageSource.create(R.drawable.lut_tokyo00005), 8, 8, 512));
         assetMap.add(new LutColorFilterAsset("lut_tokyo00006", ImageSource.create(R.drawable.lut_tokyo00006), 8, 8, 512));
         assetMap.add(new LutColorFilterAsset("lut_tokyo00007", ImageSource.create(R.drawable.lut_tokyo00007), 8, 8, 512));
         assetMap.add(new LutColorFilterAsset("lut_tokyo00008", ImageSource.create(R.drawable.lut_tokyo00008), 8, 8, 512));
         assetMap.add(new LutColorFilterAsset("lut_tokyo00009", ImageSource.create(R.drawable.lut_tokyo00009), 8, 8, 512));
         // This is the eleventh Tokyo asset. setFilterUI shows it as Tokyo 11, because labels
         // there count from 1 while ids count from 00000.
         assetMap.add(new LutColorFilterAsset("lut_tokyo00010", ImageSource.create(R.drawable.lut_tokyo00010), 8, 8, 512));
         // The wedding set has ten entries with 16, 16 and 512. In the picker it appears under the
         // California folder, so a search for that folder's name will not find these ids.
         assetMap.add(new LutColorFilterAsset("lut_wedding00000", ImageSource.create(R.drawable.lut_wedding00000), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_wedding00001", ImageSource.create(R.drawable.lut_wedding00001), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_wedding00002", ImageSource.create(R.drawable.lut_wedding00002), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_wedding00003", ImageSource.create(R.drawable.lut_wedding00003), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_wedding00004", ImageSource.create(R.drawable.lut_wedding00004), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_wedding00005", ImageSource.create(R.drawable.lut_wedding00005), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_wedding00006", ImageSource.create(R.drawable.lut_wedding00006), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_wedding00007", ImageSource.create(R.drawable.lut_wedding00007), 16, 16, 512));
         assetMap.add(new LutColorFilterAsset("lut_wedding00008", ImageSource.create(R.drawable.lut_wedding00008), 16, 16, 512));
         // This is the last registration. When the method returns, the map holds all 194 entries
         // added here, in the same order as the folders setFilterUI builds: numbered, Beijing,
         // Budapest, Jeju, London, Paris, Portland, Tokyo, wedding.
         assetMap.add(new LutColorFilterAsset("lut_wedding00009", ImageSource.create(R.drawable.lut_wedding00009), 16, 16, 512));
     }

    /**
     * Rebuilds the picker menu of the given SettingsList from scratch: a none entry, then nine
     * folders of FilterItems that name the assets registered by setFilterAsset. The lock argument
     * becomes the third FilterItem argument for most items. The first 25 numbered items and the
     * first two items of every city folder always get false, so they stay the same whichever value
     * the caller passes. Passing false therefore gives every item false, and passing true gives
     * true to 88 film items plus eight per city folder and nine for Tokyo.
     */
    public void setFilterUI(SettingsList settingsList, boolean lock) {
        // Takes the list held by the UiConfigFilter model of this SettingsList. The method edits
        // this list in place, and it holds the top-level entries: the none item and the folders.
        DataSourceIdItemList<AbstractIdItem> filterList = settingsList.getSettingsModel(UiConfigFilter.class).getFilterList();
        // Clearing first drops whatever the list held before. Each call therefore produces exactly
        // the entries added below, rather than a second copy after an earlier call or extra
        // entries after any that were already present.
        filterList.clear();
        // The first top-level entry uses the id imgly_filter_none, which setFilterAsset does not
        // register. Its label comes from a string resource in the SDK's camera module rather than
        // from a literal, and it always gets false regardless of lock.
        filterList.add(new FilterItem("imgly_filter_none",
                ly.img.android.pesdk.ui.camera.R.string.pesdk_filter_asset_none, false));
        // One working list serves all nine folders. Each block fills it, passes it to a new
        // FolderItem and then clears it, so the next block starts from an empty list. Keeping the
        // clear after every folder is what stops one folder's entries from being handed on with
        // the next folder's.
        DataSourceIdItemList items = new DataSourceIdItemList<>();


        // Film folder items use the numbered ids and show the number itself as the label, without
        // leading zeros, so lut00001 appears as 1. Items lut00001 to lut00025 always pass false.
        items.add(new FilterItem("lut00001","1", false));
        items.add(new FilterItem("lut00002","2", false));
        items.add(new FilterItem("lut00003","3", false));
        items.add(new FilterItem("lut00004","4", false));
        items.add(new FilterItem("lut00005","5", false));
        items.add(new FilterItem("lut00006","6", false));
        items.add(new FilterItem("lut00007","7", false));
        items.add(new FilterItem("lut00008","8", false));
        items.add(new FilterItem("lut00009","9", false));
        items.add(new FilterItem("lut00010","10", false));
        items.add(new FilterItem("lut00011","11", false));
        items.add(new FilterItem("lut00012","12", false));
        items.add(new FilterItem("lut00013","13", false));
        items.add(new FilterItem("lut00014","14", false));
        items.add(new FilterItem("lut00015","15", false));
        items.add(new FilterItem("lut00016","16", false));
        items.add(new FilterItem("lut00017","17", false));
        items.add(new FilterItem("lut00018","18", false));
        items.add(new FilterItem("lut00019","19", false));
        items.add(new FilterItem("lut00020","20", false));
        items.add(new FilterItem("lut00021","21", false));
        items.add(new FilterItem("lut00022","22", false));
        items.add(new FilterItem("lut00023","23", false));
        items.add(new FilterItem("lut00024","24", false));
        // lut00025 is the last numbered item fixed at false. Moving that boundary means changing
        // which line first passes lock instead of false.
        items.add(new FilterItem("lut00025","25", false));
        // From lut00026 on, every numbered item passes the caller's lock value. With lock true,
        // items 26 to 113 get true, which is 113 minus 25, or 88 items.
        items.add(new FilterItem("lut00026","26", lock));
        items.add(new FilterItem("lut00027","27", lock));
        items.add(new FilterItem("lut00028","28", lock));
        items.add(new FilterItem("lut00029","29", lock));
        items.add(new FilterItem("lut00030","30", lock));
        items.add(new FilterItem("lut00031","31", lock));
        items.add(new FilterItem("lut00032","32", lock));
        items.add(new FilterItem("lut00033","33", lock));
        items.add(new FilterItem("lut00034","34", lock));
        items.add(new FilterItem("lut00035","35", lock));
        items.add(new FilterItem("lut00036","36", lock));
        items.add(new FilterItem("lut00037","37", lock));
        items.add(new FilterItem("lut00038","38", lock));
        items.add(new FilterItem("lut00039","39", lock));
        items.add(new FilterItem("lut00040","40", lock));
        items.add(new FilterItem("lut00041","41", lock));
        items.add(new FilterItem("lut00042","42", lock));
        items.add(new FilterItem("lut00043","43", lock));
        items.add(new FilterItem("lut00044","44", lock));
        items.add(new FilterItem("lut00045","45", lock));
        items.add(new FilterItem("lut00046","46", lock));
        items.add(new FilterItem("lut00047","47", lock));
        items.add(new FilterItem("lut00048","48", lock));
        items.add(new FilterItem("lut00049","49", lock));
        items.add(new FilterItem("lut00050","50", lock));
        items.add(new FilterItem("lut00051","51", lock));
        items.add(new FilterItem("lut00052","52", lock));
        items.add(new FilterItem("lut00053","53", lock));
        items.add(new FilterItem("lut00054","54", lock));
        items.add(new FilterItem("lut00055","55", lock));
        items.add(new FilterItem("lut00056","56", lock));
        items.add(new FilterItem("lut00057","57", lock));
        items.add(new FilterItem("lut00058","58", lock));
        items.add(new FilterItem("lut00059","59", lock));
        items.add(new FilterItem("lut00060","60", lock));
        items.add(new FilterItem("lut00061","61", lock));
        items.add(new FilterItem("lut00062","62", lock));
        items.add(new FilterItem("lut00063","63", lock));
        items.add(new FilterItem("lut00064","64", lock));
        items.add(new FilterItem("lut00065","65", lock));
        items.add(new FilterItem("lut00066","66", lock));
        items.add(new FilterItem("lut00067","67", lock));
        items.add(new FilterItem("lut00068","68", lock));
        items.add(new FilterItem("lut00069","69", lock));
        items.add(new FilterItem("lut00070","70", lock));
        items.add(new FilterItem("lut00071","71", lock));
        items.add(new FilterItem("lut00072","72", lock));
        items.add(new FilterItem("lut00073","73", lock));
        items.add(new FilterItem("lut00074","74", lock));
        items.add(new FilterItem("lut00075","75", lock));
        items.add(new FilterItem("lut00076","76", lock));
        items.add(new FilterItem("lut00077","77", lock));
        items.add(new FilterItem("lut00078","78", lock));
        items.add(new FilterItem("lut00079","79", lock));
        items.add(new FilterItem("lut00080","80", lock));
        items.add(new FilterItem("lut00081","81", lock));
        items.add(new FilterItem("lut00082","82", lock));
        items.add(new FilterItem("lut00083","83", lock));
        items.add(new FilterItem("lut00084","84", lock));
        items.add(new FilterItem("lut00085","85", lock));
        items.add(new FilterItem("lut00086","86", lock));
        items.add(new FilterItem("lut00087","87", lock));
        items.add(new FilterItem("lut00088","88", lock));
        items.add(new FilterItem("lut00089","89", lock));
        items.add(new FilterItem("lut00090","90", lock));
        items.add(new FilterItem("lut00091","91", lock));
        items.add(new FilterItem("lut00092","92", lock));
        items.add(new FilterItem("lut00093","93", lock));
        items.add(new FilterItem("lut00094","94", lock));
        items.add(new FilterItem("lut00095","95", lock));
        items.add(new FilterItem("lut00096","96", lock));
        items.add(new FilterItem("lut00097","97", lock));
        items.add(new FilterItem("lut00098","98", lock));
        items.add(new FilterItem("lut00099","99", lock));
        // Labels keep counting past two digits: lut00100 is shown as 100. Each label is the id's
        // number with its leading zeros stripped.
        items.add(new FilterItem("lut00100","100", lock));
        items.add(new FilterItem("lut00101","101", lock));
        items.add(new FilterItem("lut00102","102", lock));
        items.add(new FilterItem("lut00103","103", lock));
        items.add(new FilterItem("lut00104","104", lock));
        items.add(new FilterItem("lut00105","105", lock));
        items.add(new FilterItem("lut00106","106", lock));
        items.add(new FilterItem("lut00107","107", lock));
        items.add(new FilterItem("lut00108","108", lock));
        items.add(new FilterItem("lut00109","109", lock));
        items.add(new FilterItem("lut00110","110", lock));
        items.add(new FilterItem("lut00111","111", lock));
        items.add(new FilterItem("lut00112","112", lock));
        // This is the last film item. The working list now holds 113 entries, 25 fixed at false
        // and 88 following lock.
        items.add(new FilterItem("lut00113","113", lock));
        // The film folder is the only one whose first two strings differ, Film Filter and Real
        // Film; every city folder repeats its city name twice. Its thumbnail is a separate
        // drawable, not one of the LUT images registered earlier.
        filterList.add(new FolderItem("Film Filter", "Real Film", ImageSource.create(R.drawable.ic_thumb_filter_film), items));
        // The list is emptied right after the folder is created, so the Beijing block starts from
        // zero entries. Without this, the list passed for Beijing would still hold all 113 film
        // items in front of its own ten.
        items.clear();
        // City folders share one pattern. Each label is the city name plus the id's index plus
        // one, so lut_beijing00000 shows as Beijing 1, and the first two items always pass false.
        items.add(new FilterItem("lut_beijing00000","Beijing 1", false));
        items.add(new FilterItem("lut_beijing00001","Beijing 2", false));
        // From the third Beijing item on, lock is passed, so with lock true 8 of the 10 Beijing
        // items get true.
        items.add(new FilterItem("lut_beijing00002","Beijing 3", lock));
        items.add(new FilterItem("lut_beijing00003","Beijing 4", lock));
        items.add(new FilterItem("lut_beijing00004","Beijing 5", lock));
        items.add(new FilterItem("lut_beijing00005","Beijing 6", lock));
        items.add(new FilterItem("lut_beijing00006","Beijing 7", lock));
        items.add(new FilterItem("lut_beijing00007","Beijing 8", lock));
        items.add(new FilterItem("lut_beijing00008","Beijing 9", lock));
        items.add(new FilterItem("lut_beijing00009","Beijing 10", lock));
        // Adds the Beijing folder with its own thumbnail drawable. Like every city folder, its
        // first two strings are both the city name.
        filterList.add(new FolderItem("Beijing", "Beijing", ImageSource.create(R.drawable.ic_thumb_filter_beijing), items));
        // Resets the shared list before the Budapest block, as is done after every folder.
        items.clear();
        // Budapest repeats the city pattern: two items with false, then eight that follow lock.
        items.add(new FilterItem("lut_budapest00000","Budapest 1", false));
        items.add(new FilterItem("lut_budapest00001","Budapest 2", false));
        items.add(new FilterItem("lut_budapest00002","Budapest 3", lock));
        items.add(new FilterItem("lut_budapest00003","Budapest 4", lock));
        items.add(new FilterItem("lut_budapest00004","Budapest 5", lock));
        items.add(new FilterItem("lut_budapest00005","Budapest 6", lock));
        items.add(new FilterItem("lut_budapest00006","Budapest 7", lock));
        items.add(new FilterItem("lut_budapest00007","Budapest 8", lock));
        items.add(new FilterItem("lut_budapest00008","Budapest 9", lock));
        items.add(new FilterItem("lut_budapest00009","Budapest 10", lock));
        // Adds the Budapest folder with its ten items and its own thumbnail.
        filterList.add(new FolderItem("Budapest", "Budapest", ImageSource.create(R.drawable.ic_thumb_filter_budapest), items));
        items.clear();
        // Jeju entries, Jeju 1 to Jeju 10, follow the same split of two fixed items and eight that
        // follow lock.
        items.add(new FilterItem("lut_jeju00000","Jeju 1", false));
        items.add(new FilterItem("lut_jeju00001","Jeju 2", false));
        items.add(new FilterItem("lut_jeju00002","Jeju 3", lock));
        items.add(new FilterItem("lut_jeju00003","Jeju 4", lock));
        items.add(new FilterItem("lut_jeju00004","Jeju 5", lock));
        items.add(new FilterItem("lut_jeju00005","Jeju 6", lock));
        items.add(new FilterItem("lut_jeju00006","Jeju 7", lock));
        items.add(new FilterItem("lut_jeju00007","Jeju 8", lock));
        items.add(new FilterItem("lut_jeju00008","Jeju 9", lock));
        items.add(new FilterItem("lut_jeju00009","Jeju 10", lock));
        // Adds the Jeju folder, and the clear that follows readies the list for London.
        filterList.add(new FolderItem("Jeju", "Jeju", ImageSource.create(R.drawable.ic_thumb_filter_jeju), items));
        items.clear();
        // London follows the same layout: labels London 1 to London 10, with the first two fixed
        // at false.
        items.add(new FilterItem("lut_london00000","London 1", false));
        items.add(new FilterItem("lut_london00001","London 2", false));
        items.add(new FilterItem("lut_london00002","London 3", lock));
        items.add(new FilterItem("lut_london00003","London 4", lock));
        items.add(new FilterItem("lut_london00004","London 5", lock));
        items.add(new FilterItem("lut_london00005","London 6", lock));
        items.add(new FilterItem("lut_london00006","London 7", lock));
        items.add(new FilterItem("lut_london00007","London 8", lock));
        items.add(new FilterItem("lut_london00008","London 9", lock));
        items.add(new FilterItem("lut_london00009","London 10", lock));
        // Adds the London folder with its own thumbnail.
        filterList.add(new FolderItem("London", "London", ImageSource.create(R.drawable.ic_thumb_filter_london), items));
        items.clear();
        // All ten Paris items sit in one folder, even though setFilterAsset registers the first
        // five with a different integer triple from the last five. Nothing in this method depends
        // on that difference.
        items.add(new FilterItem("lut_paris00000","Paris 1", false));
        items.add(new FilterItem("lut_paris00001","Paris 2", false));
        items.add(new FilterItem("lut_paris00002","Paris 3", lock));
        items.add(new FilterItem("lut_paris00003","Paris 4", lock));
        items.add(new FilterItem("lut_paris00004","Paris 5", lock));
        items.add(new FilterItem("lut_paris00005","Paris 6", lock));
        items.add(new FilterItem("lut_paris00006","Paris 7", lock));
        items.add(new FilterItem("lut_paris00007","Paris 8", lock));
        items.add(new FilterItem("lut_paris00008","Paris 9", lock));
        items.add(new FilterItem("lut_paris00009","Paris 10", lock));
        filterList.add(new FolderItem("Paris", "Paris", ImageSource.create(R.drawable.ic_thumb_filter_paris), items));
        items.clear();
        // Portland uses the same two-then-lock pattern across ten items.
        items.add(new FilterItem("lut_portland00000","Portland 1", false));
        items.add(new FilterItem("lut_portland00001","Portland 2", false));
        items.add(new FilterItem("lut_portland00002","Portland 3", lock));
        items.add(new FilterItem("lut_portland00003","Portland 4", lock));
        items.add(new FilterItem("lut_portland00004","Portland 5", lock));
        items.add(new FilterItem("lut_portland00005","Portland 6", lock));
        items.add(new FilterItem("lut_portland00006","Portland 7", lock));
        items.add(new FilterItem("lut_portland00007","Portland 8", lock));
        items.add(new FilterItem("lut_portland00008","Portland 9", lock));
        items.add(new FilterItem("lut_portland00009","Portland 10", lock));
        // Adds the Portland folder, and the clear below empties the list before Tokyo.
        filterList.add(new FolderItem("Portland", "Portland", ImageSource.create(R.drawable.ic_thumb_filter_portland), items));
        items.clear();

        // Tokyo has eleven items, so with lock true nine of them get true, one more than in the
        // ten-item folders.
        items.add(new FilterItem("lut_tokyo00000","Tokyo 1", false));
        items.add(new FilterItem("lut_tokyo00001","Tokyo 2", false));
        items.add(new FilterItem("lut_tokyo00002","Tokyo 3", lock));
        items.add(new FilterItem("lut_tokyo00003","Tokyo 4", lock));
        items.add(new FilterItem("lut_tokyo00004","Tokyo 5", lock));
        items.add(new FilterItem("lut_tokyo00005","Tokyo 6", lock));
        items.add(new FilterItem("lut_tokyo00006","Tokyo 7", lock));
        items.add(new FilterItem("lut_tokyo00007","Tokyo 8", lock));
        items.add(new FilterItem("lut_tokyo00008","Tokyo 9", lock));
        items.add(new FilterItem("lut_tokyo00009","Tokyo 10", lock));
        // lut_tokyo00010 is shown as Tokyo 11. It is the only eleventh item among the city
        // folders.
        items.add(new FilterItem("lut_tokyo00010","Tokyo 11", lock));
        // Adds the Tokyo folder with all eleven items.
        filterList.add(new FolderItem("Tokyo", "Tokyo", ImageSource.create(R.drawable.ic_thumb_filter_tokyo), items));
        items.clear();
        // The California folder lists the lut_wedding assets. Its labels say California while its
        // ids keep wedding, so the two names have to be matched by hand when entries are added.
        items.add(new FilterItem("lut_wedding00000","California 1", false));
        items.add(new FilterItem("lut_wedding00001","California 2", false));
        items.add(new FilterItem("lut_wedding00002","California 3", lock));
        items.add(new FilterItem("lut_wedding00003","California 4", lock));
        items.add(new FilterItem("lut_wedding00004","California 5", lock));
        items.add(new FilterItem("lut_wedding00005","California 6", lock));
        items.add(new FilterItem("lut_wedding00006","California 7", lock));
        items.add(new FilterItem("lut_wedding00007","California 8", lock));
        items.add(new FilterItem("lut_wedding00008","California 9", lock));
        items.add(new FilterItem("lut_wedding00009","California 10", lock));
        // This is the last folder added. The top-level list now holds ten entries: the none item
        // and nine folders.
        filterList.add(new FolderItem("California", "California", ImageSource.create(R.drawable.ic_thumb_filter_california), items));
        // This final clear leaves the shared working list empty when the method returns. Every
        // folder was already added to filterList before its clear ran.
        items.clear();

    }
}
