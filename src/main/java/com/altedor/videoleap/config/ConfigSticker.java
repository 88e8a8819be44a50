/*
 * Builds the sticker categories offered by the image editor's sticker panel, using images bundled
 * as drawable resources. Each public method creates a fresh DataSourceIdItemList and fills it with
 * ImageStickerItem entries. Each entry's string id is the same text as its drawable resource name.
 * The method then wraps the list in a StickerCategoryItem whose id and icon come from the set's
 * first sticker. The class has no fields, so calls share no state and may run in any order or be
 * repeated, each returning new objects. The boolean argument is forwarded unchanged to every item
 * and to the category it builds.
 */
package com.altedor.videoleap.config;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem;
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;

import videoleap.photo.video.editor.enlight.prequel.R;

/**
 * No constructor is declared, so Java supplies the public no-argument one, and callers create an
 * instance before using any builder. None of the fourteen methods reads or writes instance state,
 * so one instance can serve every category. Calling the same method twice yields two separate
 * category objects with separate lists. Together the methods add 481 sticker items and create 14
 * category icons, 495 ImageSource.create calls if every category is built once.
 */
public class ConfigSticker {
    /**
     * Returns a category of 43 stickers with the prefix sticker_art and counters 00000 through
     * 00042 inclusive (42 - 0 + 1 = 43). Each entry's id string and R.drawable constant spell the
     * same name, so a rename must touch both. A drawable constant that has no matching resource
     * stops the R class reference from compiling, so a missing image shows up at build time rather
     * than at run time.
     */
    public StickerCategoryItem getDataSourceArt(boolean previewPack) {
        // The variable is declared without a type argument, so the compiler does not check element
        // types on add. Every element added in this method is an ImageStickerItem, matching the
        // type argument given on the right-hand side. Each call allocates a new list, so a caller
        // that changes the returned category's list does not affect later calls.
        DataSourceIdItemList stickers = new DataSourceIdItemList<ImageStickerItem>();
        // The first entry, counter 00000, is used again in the return statement as the category id
        // and icon. Removing or renaming this line therefore also means changing the
        // StickerCategoryItem construction below, or the category keeps pointing at the old name.
        stickers.add(new ImageStickerItem("sticker_art00000", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00000), previewPack));
        // Every entry in every method passes the same name resource,
        // imgly_sticker_name_shapes_daily, so names do not tell stickers apart. Only the id string
        // and the drawable differ from one entry to the next, and the id is the only text value
        // that identifies a particular sticker.
        stickers.add(new ImageStickerItem("sticker_art00001", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00001), previewPack));
        // The counter is five digits, zero-padded, appended directly to the prefix with no
        // separator. For example, counter 2 gives sticker_art00002 both as the id text and as the
        // R.drawable field name, so both must keep the same width.
        stickers.add(new ImageStickerItem("sticker_art00002", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00002), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00003", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00003), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00004", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00004), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00005", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00005), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00006", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00006), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00007", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00007), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00008", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00008), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00009", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00009), previewPack));
        // Entries go into the list in the order the add calls run, and the counters here start at
        // 0 with no gaps. So the list position equals the counter: this entry, 00010, sits at
        // index 10 of the returned category's list. Reordering lines changes positions, not ids.
        stickers.add(new ImageStickerItem("sticker_art00010", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00010), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00011", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00011), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00012", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00012), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00013", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00013), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00014", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00014), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00015", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00015), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00016", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00016), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00017", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00017), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00018", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00018), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00019", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00019), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00020", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00020), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00021", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00021), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00022", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00022), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00023", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00023), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00024", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00024), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00025", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00025), previewPack));
        // Entry 00026 sits at list index 26. Inserting a new sticker in the middle of the block
        // shifts every later entry's position by one, while their ids stay the same.
        stickers.add(new ImageStickerItem("sticker_art00026", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00026), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00027", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00027), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00028", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00028), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00029", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00029), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00030", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00030), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00031", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00031), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00032", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00032), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00033", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00033), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00034", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00034), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00035", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00035), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00036", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00036), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00037", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00037), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00038", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00038), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00039", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00039), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00040", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00040), previewPack));
        stickers.add(new ImageStickerItem("sticker_art00041", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00041), previewPack));
        // This is the last entry, counter 00042, and it leaves the list with 43 items. A new
        // sticker for this set would follow as sticker_art00043, with a drawable resource of that
        // exact name.
        stickers.add(new ImageStickerItem("sticker_art00042", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_art00042), previewPack));
        // The category gets the id sticker_art00000 and the literal title "Dates". Its icon is a
        // second ImageSource made from the first sticker's drawable, and it takes the same
        // previewPack flag and the filled list. The title is a plain string literal rather than an
        // R.string id. Thirteen of the fourteen methods pass this same literal; only the second
        // Halloween method uses a different one.
        return new StickerCategoryItem("sticker_art00000", "Dates", ImageSource.create(R.drawable.sticker_art00000), previewPack, stickers);
    }

    /**
     * Returns a category of 36 stickers numbered 00000 through 00035. Unlike most sets, this
     * prefix ends with an underscore before the counter, so counter 5 becomes sticker_arrow_00005,
     * not sticker_arrow00005. New entries must keep that underscore in both the id text and the
     * R.drawable field name.
     */
    public StickerCategoryItem getDataSourceArrow(boolean previewPack) {
        // A new list is built on every call. Nothing is cached, so calling this method repeatedly
        // constructs 36 items plus one category icon each time.
        DataSourceIdItemList stickers = new DataSourceIdItemList<ImageStickerItem>();
        // Counter 00000 is the entry that the return statement reuses for the category id and
        // icon. It must stay in step with that statement if it is changed.
        stickers.add(new ImageStickerItem("sticker_arrow_00000", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00000), previewPack));
        // The arguments for each entry are, in order: the id text, the shared name resource, an
        // ImageSource wrapping the drawable id, and the previewPack flag taken unchanged from the
        // method argument. So one call yields items that all carry the same flag value.
        stickers.add(new ImageStickerItem("sticker_arrow_00001", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00001), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00002", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00002), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00003", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00003), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00004", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00004), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00005", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00005), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00006", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00006), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00007", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00007), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00008", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00008), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00009", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00009), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00010", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00010), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00011", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00011), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00012", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00012), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00013", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00013), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00014", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00014), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00015", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00015), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00016", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00016), previewPack));
        // Entry 00017 sits at list index 17, since this set also starts at counter 0 with no gaps.
        // Halfway through the 36 entries, 18 come before this line and this is the 18th.
        stickers.add(new ImageStickerItem("sticker_arrow_00017", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00017), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00018", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00018), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00019", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00019), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00020", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00020), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00021", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00021), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00022", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00022), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00023", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00023), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00024", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00024), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00025", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00025), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00026", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00026), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00027", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00027), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00028", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00028), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00029", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00029), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00030", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00030), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00031", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00031), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00032", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00032), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00033", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00033), previewPack));
        stickers.add(new ImageStickerItem("sticker_arrow_00034", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00034), previewPack));
        // This is the last entry, counter 00035, giving 36 items in all. The next free name for
        // this set would be sticker_arrow_00036.
        stickers.add(new ImageStickerItem("sticker_arrow_00035", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_arrow_00035), previewPack));
        // The category id and icon come from sticker_arrow_00000, matching the first element added
        // above. The title is again the literal "Dates", and the flag and list are passed through
        // unchanged.
        return new StickerCategoryItem("sticker_arrow_00000", "Dates", ImageSource.create(R.drawable.sticker_arrow_00000), previewPack, stickers);
    }

    /**
     * Returns a category of 19 stickers with the prefix sticker_drink and counters 00000 through
     * 00018. The prefix is joined to the counter without a separator, for example
     * sticker_drink00004.
     */
    public StickerCategoryItem getDataSourceDrink(boolean previewPack) {
        // A fresh list per call, declared without a type argument like the others. Only
        // ImageStickerItem objects are added to it.
        DataSourceIdItemList stickers = new DataSourceIdItemList<ImageStickerItem>();
        // The first entry doubles as the source of the category id and icon in the return
        // statement below. Both places name sticker_drink00000.
        stickers.add(new ImageStickerItem("sticker_drink00000", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_drink00000), previewPack));
        stickers.add(new ImageStickerItem("sticker_drink00001", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_drink00001), previewPack));
        stickers.add(new ImageStickerItem("sticker_drink00002", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_drink00002), previewPack));
        stickers.add(new ImageStickerItem("sticker_drink00003", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_drink00003), previewPack));
        stickers.add(new ImageStickerItem("sticker_drink00004", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_drink00004), previewPack));
        stickers.add(new ImageStickerItem("sticker_drink00005", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_drink00005), previewPack));
        stickers.add(new ImageStickerItem("sticker_drink00006", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_drink00006), previewPack));
        stickers.add(new ImageStickerItem("sticker_drink00007", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_drink00007), previewPack));
        stickers.add(new ImageStickerItem("sticker_drink00008", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_drink00008), previewPack));
        // Entry 00009 is at list index 9. Nine drink entries come before it and nine after,
        // counting through 00018.
        stickers.add(new ImageStickerItem("sticker_drink00009", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_drink00009), previewPack));
        stickers.add(new ImageStickerItem("sticker_drink00010", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_drink00010), previewPack));
        stickers.add(new ImageStickerItem("sticker_drink00011", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_drink00011), previewPack));
        stickers.add(new ImageStickerItem("sticker_drink00012", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_drink00012), previewPack));
        stickers.add(new ImageStickerItem("sticker_drink00013", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_drink00013), previewPack));
        stickers.add(new ImageStickerItem("sticker_drink00014", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_drink00014), previewPack));
        stickers.add(new ImageStickerItem("sticker_drink00015", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_drink00015), previewPack));
        stickers.add(new ImageStickerItem("sticker_drink00016", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_drink00016), previewPack));
        stickers.add(new ImageStickerItem("sticker_drink00017", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_drink00017), previewPack));
        // This is the last entry, counter 00018, so the list ends with 19 items (18 - 0 + 1).
        stickers.add(new ImageStickerItem("sticker_drink00018", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_drink00018), previewPack));
        // Returns the drink category under id sticker_drink00000, titled with the literal "Dates",
        // with its icon built from the same drawable as the first sticker.
        return new StickerCategoryItem("sticker_drink00000", "Dates", ImageSource.create(R.drawable.sticker_drink00000), previewPack, stickers);
    }

    /**
     * Returns a category of 25 stickers with the prefix sticker_emoji_pencil and counters 00000
     * through 00024. This prefix has no underscore before the digits, unlike the arrow and second
     * Halloween sets, so counter 3 reads sticker_emoji_pencil00003.
     */
    public StickerCategoryItem getDataSourceEmojiPencil(boolean previewPack) {
        // Each call starts from an empty list, so the category's size is exactly the number of add
        // calls that follow: 25.
        DataSourceIdItemList stickers = new DataSourceIdItemList<ImageStickerItem>();
        // The first pencil entry is also referenced by the return statement for the category id
        // and icon.
        stickers.add(new ImageStickerItem("sticker_emoji_pencil00000", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_pencil00000), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_pencil00001", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_pencil00001), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_pencil00002", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_pencil00002), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_pencil00003", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_pencil00003), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_pencil00004", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_pencil00004), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_pencil00005", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_pencil00005), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_pencil00006", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_pencil00006), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_pencil00007", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_pencil00007), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_pencil00008", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_pencil00008), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_pencil00009", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_pencil00009), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_pencil00010", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_pencil00010), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_pencil00011", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_pencil00011), previewPack));
        // Entry 00012 lands at list index 12, the middle of the 25-item list, with twelve entries
        // on either side.
        stickers.add(new ImageStickerItem("sticker_emoji_pencil00012", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_pencil00012), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_pencil00013", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_pencil00013), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_pencil00014", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_pencil00014), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_pencil00015", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_pencil00015), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_pencil00016", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_pencil00016), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_pencil00017", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_pencil00017), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_pencil00018", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_pencil00018), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_pencil00019", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_pencil00019), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_pencil00020", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_pencil00020), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_pencil00021", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_pencil00021), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_pencil00022", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_pencil00022), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_pencil00023", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_pencil00023), previewPack));
        // This is the final entry, counter 00024, bringing the list to 25 items.
        stickers.add(new ImageStickerItem("sticker_emoji_pencil00024", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_pencil00024), previewPack));
        // Builds the pencil category with id sticker_emoji_pencil00000 and the shared literal
        // title "Dates". The same previewPack value is given to the category as to its 25 items.
        return new StickerCategoryItem("sticker_emoji_pencil00000", "Dates", ImageSource.create(R.drawable.sticker_emoji_pencil00000), previewPack, stickers);
    }

    /**
     * Returns a category of 30 stickers whose shared prefix appears in every id below, with
     * counters 00000 through 00029. The id text and drawable name are identical on each line, as
     * in every other method of the class.
     */
    public StickerCategoryItem getDataSourceWhatsApp(boolean previewPack) {
        // A new, untyped list per call. All 30 additions below are ImageStickerItem objects.
        DataSourceIdItemList stickers = new DataSourceIdItemList<ImageStickerItem>();
        // Counter 00000 of this set is reused as the category id and icon source in the return
        // statement.
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00000", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00000), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00001", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00001), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00002", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00002), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00003", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00003), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00004", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00004), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00005", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00005), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00006", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00006), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00007", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00007), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00008", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00008), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00009", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00009), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00010", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00010), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00011", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00011), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00012", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00012), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00013", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00013), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00014", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00014), previewPack));
        // Entry 00015 sits at list index 15. It is the 16th of the 30 entries.
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00015", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00015), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00016", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00016), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00017", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00017), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00018", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00018), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00019", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00019), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00020", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00020), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00021", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00021), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00022", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00022), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00023", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00023), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00024", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00024), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00025", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00025), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00026", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00026), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00027", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00027), previewPack));
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00028", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00028), previewPack));
        // This is the last entry, counter 00029, so the list holds 30 items (29 - 0 + 1).
        stickers.add(new ImageStickerItem("sticker_emoji_whatsapp00029", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_emoji_whatsapp00029), previewPack));
        // The category id and icon use the first sticker of this set. The title is the literal
        // "Dates", and the filled list of 30 items becomes the category's content.
        return new StickerCategoryItem("sticker_emoji_whatsapp00000", "Dates", ImageSource.create(R.drawable.sticker_emoji_whatsapp00000), previewPack, stickers);
    }

    /**
     * Returns a category of 15 stickers with the prefix sticker_funny_face and counters 00000
     * through 00014. The id for counter 7, for example, is sticker_funny_face00007.
     */
    public StickerCategoryItem getDataSourceFunnyFace(boolean previewPack) {
        // A list built fresh per call, so changing the returned category's list has no effect on
        // the next call's result.
        DataSourceIdItemList stickers = new DataSourceIdItemList<ImageStickerItem>();
        // The first funny-face entry supplies the category id and icon below as well. Keep the two
        // references in step when renaming.
        stickers.add(new ImageStickerItem("sticker_funny_face00000", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_funny_face00000), previewPack));
        stickers.add(new ImageStickerItem("sticker_funny_face00001", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_funny_face00001), previewPack));
        stickers.add(new ImageStickerItem("sticker_funny_face00002", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_funny_face00002), previewPack));
        stickers.add(new ImageStickerItem("sticker_funny_face00003", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_funny_face00003), previewPack));
        stickers.add(new ImageStickerItem("sticker_funny_face00004", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_funny_face00004), previewPack));
        stickers.add(new ImageStickerItem("sticker_funny_face00005", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_funny_face00005), previewPack));
        stickers.add(new ImageStickerItem("sticker_funny_face00006", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_funny_face00006), previewPack));
        // Entry 00007 is at list index 7, the middle of the 15 entries.
        stickers.add(new ImageStickerItem("sticker_funny_face00007", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_funny_face00007), previewPack));
        stickers.add(new ImageStickerItem("sticker_funny_face00008", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_funny_face00008), previewPack));
        stickers.add(new ImageStickerItem("sticker_funny_face00009", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_funny_face00009), previewPack));
        stickers.add(new ImageStickerItem("sticker_funny_face00010", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_funny_face00010), previewPack));
        stickers.add(new ImageStickerItem("sticker_funny_face00011", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_funny_face00011), previewPack));
        stickers.add(new ImageStickerItem("sticker_funny_face00012", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_funny_face00012), previewPack));
        stickers.add(new ImageStickerItem("sticker_funny_face00013", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_funny_face00013), previewPack));
        // This is the last entry, counter 00014, giving 15 items in total.
        stickers.add(new ImageStickerItem("sticker_funny_face00014", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_funny_face00014), previewPack));
        // Returns the category under id sticker_funny_face00000, with the literal title "Dates"
        // and an icon made from the first sticker's drawable.
        return new StickerCategoryItem("sticker_funny_face00000", "Dates", ImageSource.create(R.drawable.sticker_funny_face00000), previewPack, stickers);
    }

    /**
     * Returns a category of 12 stickers with the prefix sticker_halloween and counters 00000
     * through 00011. Its ids cannot collide with the second Halloween set further down, whose ids
     * continue with "2_" after this prefix. For example, sticker_halloween00000 here versus
     * sticker_halloween2_00000 there.
     */
    public StickerCategoryItem getDataSourceHalloween(boolean previewPack) {
        // An empty list per call, filled by the 12 add calls that follow.
        DataSourceIdItemList stickers = new DataSourceIdItemList<ImageStickerItem>();
        // Counter 00000 reappears in the return statement as the category id and icon.
        stickers.add(new ImageStickerItem("sticker_halloween00000", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween00000), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween00001", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween00001), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween00002", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween00002), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween00003", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween00003), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween00004", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween00004), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween00005", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween00005), previewPack));
        // Entry 00006 is at list index 6. Six entries come before it and five after, ending at
        // 00011.
        stickers.add(new ImageStickerItem("sticker_halloween00006", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween00006), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween00007", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween00007), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween00008", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween00008), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween00009", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween00009), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween00010", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween00010), previewPack));
        // This is the last entry, counter 00011, so the list holds 12 items.
        stickers.add(new ImageStickerItem("sticker_halloween00011", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween00011), previewPack));
        // The category for this first Halloween set still takes the literal title "Dates", unlike
        // the second Halloween set, which passes "Halloween". Its id and icon come from
        // sticker_halloween00000.
        return new StickerCategoryItem("sticker_halloween00000", "Dates", ImageSource.create(R.drawable.sticker_halloween00000), previewPack, stickers);
    }

    /**
     * Returns a category of 54 stickers with the prefix sticker_monkey and counters 00000 through
     * 00053. After the face set in getDataSourceVoz, this is the largest list the class builds.
     */
    public StickerCategoryItem getDataSourceMonkey(boolean previewPack) {
        // A fresh list per call. Building this category runs 54 item constructors and 55
        // ImageSource.create calls, counting the category icon.
        DataSourceIdItemList stickers = new DataSourceIdItemList<ImageStickerItem>();
        // The first monkey entry is reused below for the category id and icon.
        stickers.add(new ImageStickerItem("sticker_monkey00000", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00000), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00001", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00001), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00002", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00002), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00003", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00003), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00004", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00004), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00005", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00005), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00006", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00006), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00007", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00007), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00008", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00008), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00009", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00009), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00010", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00010), previewPack));
        // Entry 00011 sits at list index 11. In the two-digit range the padding is three zeros, as
        // in sticker_monkey00011.
        stickers.add(new ImageStickerItem("sticker_monkey00011", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00011), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00012", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00012), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00013", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00013), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00014", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00014), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00015", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00015), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00016", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00016), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00017", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00017), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00018", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00018), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00019", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00019), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00020", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00020), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00021", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00021), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00022", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00022), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00023", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00023), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00024", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00024), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00025", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00025), previewPack));
        // Entry 00026 is at list index 26. Twenty-seven entries, 00000 through 00026, are in the
        // list once this line has run.
        stickers.add(new ImageStickerItem("sticker_monkey00026", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00026), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00027", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00027), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00028", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00028), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00029", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00029), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00030", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00030), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00031", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00031), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00032", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00032), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00033", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00033), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00034", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00034), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00035", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00035), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00036", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00036), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00037", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00037), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00038", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00038), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00039", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00039), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00040", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00040), previewPack));
        // Entry 00041 is at list index 41, with twelve entries still to follow through 00053.
        stickers.add(new ImageStickerItem("sticker_monkey00041", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00041), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00042", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00042), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00043", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00043), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00044", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00044), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00045", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00045), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00046", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00046), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00047", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00047), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00048", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00048), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00049", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00049), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00050", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00050), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00051", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00051), previewPack));
        stickers.add(new ImageStickerItem("sticker_monkey00052", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00052), previewPack));
        // This is the last entry, counter 00053, giving 54 items (53 - 0 + 1). A new sticker would
        // be named sticker_monkey00054.
        stickers.add(new ImageStickerItem("sticker_monkey00053", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_monkey00053), previewPack));
        // Returns the monkey category with id sticker_monkey00000 and the literal title "Dates".
        // The previewPack flag is applied to the category as well as to each of its 54 items.
        return new StickerCategoryItem("sticker_monkey00000", "Dates", ImageSource.create(R.drawable.sticker_monkey00000), previewPack, stickers);
    }

    /**
     * Returns a category of 50 stickers with the prefix sticker_panda and counters 00000 through
     * 00049. These ids do not clash with the panda-face set: there the prefix continues with
     * "_face" before the digits, here the digits follow directly. So sticker_panda00000 and
     * sticker_panda_face00000 are different names.
     */
    public StickerCategoryItem getDataSourcePanda(boolean previewPack) {
        // A new list per call, filled by the 50 add calls below.
        DataSourceIdItemList stickers = new DataSourceIdItemList<ImageStickerItem>();
        // Counter 00000 of this set is the one the return statement uses for the category id and
        // icon.
        stickers.add(new ImageStickerItem("sticker_panda00000", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00000), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00001", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00001), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00002", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00002), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00003", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00003), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00004", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00004), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00005", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00005), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00006", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00006), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00007", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00007), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00008", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00008), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00009", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00009), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00010", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00010), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00011", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00011), previewPack));
        // Entry 00012 is at list index 12, since counters and positions line up in this set too.
        stickers.add(new ImageStickerItem("sticker_panda00012", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00012), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00013", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00013), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00014", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00014), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00015", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00015), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00016", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00016), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00017", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00017), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00018", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00018), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00019", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00019), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00020", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00020), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00021", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00021), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00022", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00022), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00023", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00023), previewPack));
        // Entry 00024 is at list index 24, the 25th of 50 entries, so half the set has been added
        // once this line runs.
        stickers.add(new ImageStickerItem("sticker_panda00024", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00024), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00025", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00025), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00026", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00026), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00027", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00027), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00028", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00028), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00029", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00029), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00030", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00030), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00031", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00031), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00032", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00032), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00033", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00033), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00034", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00034), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00035", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00035), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00036", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00036), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00037", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00037), previewPack));
        // Entry 00038 is at list index 38. Eleven entries follow it up to 00049.
        stickers.add(new ImageStickerItem("sticker_panda00038", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00038), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00039", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00039), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00040", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00040), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00041", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00041), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00042", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00042), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00043", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00043), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00044", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00044), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00045", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00045), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00046", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00046), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00047", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00047), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda00048", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00048), previewPack));
        // This is the last entry, counter 00049, bringing the list to 50 items.
        stickers.add(new ImageStickerItem("sticker_panda00049", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda00049), previewPack));
        // Builds the panda category with id sticker_panda00000, the literal title "Dates", and the
        // first panda drawable as its icon.
        return new StickerCategoryItem("sticker_panda00000", "Dates", ImageSource.create(R.drawable.sticker_panda00000), previewPack, stickers);
    }

    /**
     * Returns the smallest category in the class: 8 stickers with the prefix sticker_panda_face
     * and counters 00000 through 00007.
     */
    public StickerCategoryItem getDataSourcePandaFace(boolean previewPack) {
        // A fresh list for each call, as in every other method.
        DataSourceIdItemList stickers = new DataSourceIdItemList<ImageStickerItem>();
        // This first entry is reused for the category id and icon in the return statement.
        stickers.add(new ImageStickerItem("sticker_panda_face00000", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda_face00000), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda_face00001", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda_face00001), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda_face00002", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda_face00002), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda_face00003", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda_face00003), previewPack));
        // Entry 00004 is at list index 4. Four entries come before it and three after.
        stickers.add(new ImageStickerItem("sticker_panda_face00004", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda_face00004), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda_face00005", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda_face00005), previewPack));
        stickers.add(new ImageStickerItem("sticker_panda_face00006", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda_face00006), previewPack));
        // This is the last entry, counter 00007, giving 8 items (7 - 0 + 1).
        stickers.add(new ImageStickerItem("sticker_panda_face00007", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_panda_face00007), previewPack));
        // Returns the panda-face category under id sticker_panda_face00000 with the literal title
        // "Dates".
        return new StickerCategoryItem("sticker_panda_face00000", "Dates", ImageSource.create(R.drawable.sticker_panda_face00000), previewPack, stickers);
    }

    /**
     * Returns a category of 9 stickers with the prefix sticker_popart and counters 00000 through
     * 00008, for example sticker_popart00003 for counter 3.
     */
    public StickerCategoryItem getDataSourcePopArt(boolean previewPack) {
        // A new list per call, holding only the 9 items added below.
        DataSourceIdItemList stickers = new DataSourceIdItemList<ImageStickerItem>();
        // Counter 00000 is used again below as the category id and icon.
        stickers.add(new ImageStickerItem("sticker_popart00000", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_popart00000), previewPack));
        stickers.add(new ImageStickerItem("sticker_popart00001", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_popart00001), previewPack));
        stickers.add(new ImageStickerItem("sticker_popart00002", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_popart00002), previewPack));
        stickers.add(new ImageStickerItem("sticker_popart00003", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_popart00003), previewPack));
        // Entry 00004 is the middle one of the nine, at list index 4.
        stickers.add(new ImageStickerItem("sticker_popart00004", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_popart00004), previewPack));
        stickers.add(new ImageStickerItem("sticker_popart00005", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_popart00005), previewPack));
        stickers.add(new ImageStickerItem("sticker_popart00006", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_popart00006), previewPack));
        stickers.add(new ImageStickerItem("sticker_popart00007", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_popart00007), previewPack));
        // This is the last entry, counter 00008, so the list holds 9 items.
        stickers.add(new ImageStickerItem("sticker_popart00008", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_popart00008), previewPack));
        // The pop-art category takes id sticker_popart00000, the literal title "Dates", and the
        // same previewPack flag given to its items.
        return new StickerCategoryItem("sticker_popart00000", "Dates", ImageSource.create(R.drawable.sticker_popart00000), previewPack, stickers);
    }

    /**
     * Returns a category of 11 stickers with the prefix sticker_rainbow and counters 00000 through
     * 00010. Counter 10 is the first with two significant digits, written sticker_rainbow00010.
     */
    public StickerCategoryItem getDataSourceRainbow(boolean previewPack) {
        // A fresh list per call, filled by the 11 add calls below.
        DataSourceIdItemList stickers = new DataSourceIdItemList<ImageStickerItem>();
        // The first rainbow entry also supplies the category id and icon.
        stickers.add(new ImageStickerItem("sticker_rainbow00000", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_rainbow00000), previewPack));
        stickers.add(new ImageStickerItem("sticker_rainbow00001", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_rainbow00001), previewPack));
        stickers.add(new ImageStickerItem("sticker_rainbow00002", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_rainbow00002), previewPack));
        stickers.add(new ImageStickerItem("sticker_rainbow00003", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_rainbow00003), previewPack));
        stickers.add(new ImageStickerItem("sticker_rainbow00004", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_rainbow00004), previewPack));
        // Entry 00005 is at list index 5, the middle of the eleven.
        stickers.add(new ImageStickerItem("sticker_rainbow00005", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_rainbow00005), previewPack));
        stickers.add(new ImageStickerItem("sticker_rainbow00006", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_rainbow00006), previewPack));
        stickers.add(new ImageStickerItem("sticker_rainbow00007", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_rainbow00007), previewPack));
        stickers.add(new ImageStickerItem("sticker_rainbow00008", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_rainbow00008), previewPack));
        stickers.add(new ImageStickerItem("sticker_rainbow00009", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_rainbow00009), previewPack));
        // This is the last entry, counter 00010, bringing the list to 11 items (10 - 0 + 1).
        stickers.add(new ImageStickerItem("sticker_rainbow00010", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_rainbow00010), previewPack));
        // Returns the rainbow category under id sticker_rainbow00000 with the literal title
        // "Dates".
        return new StickerCategoryItem("sticker_rainbow00000", "Dates", ImageSource.create(R.drawable.sticker_rainbow00000), previewPack, stickers);
    }

    /**
     * Returns the largest category in the class: 143 stickers with the prefix sticker_vozface and
     * counters 00000 through 00142. Building it runs 143 item constructors and 144
     * ImageSource.create calls, counting the icon. Nothing is cached, so every call repeats that
     * work.
     */
    public StickerCategoryItem getDataSourceVoz(boolean previewPack) {
        // A new list per call. Its final size, 143, is the number of add calls in this method.
        DataSourceIdItemList stickers = new DataSourceIdItemList<ImageStickerItem>();
        // The first face entry is the one the return statement reuses for the category id and
        // icon.
        stickers.add(new ImageStickerItem("sticker_vozface00000", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00000), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00001", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00001), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00002", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00002), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00003", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00003), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00004", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00004), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00005", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00005), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00006", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00006), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00007", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00007), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00008", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00008), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00009", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00009), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00010", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00010), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00011", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00011), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00012", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00012), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00013", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00013), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00014", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00014), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00015", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00015), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00016", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00016), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00017", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00017), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00018", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00018), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00019", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00019), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00020", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00020), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00021", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00021), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00022", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00022), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00023", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00023), previewPack));
        // Entry 00024 is at list index 24, since this set's counters also start at 0 and rise by
        // one per line.
        stickers.add(new ImageStickerItem("sticker_vozface00024", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00024), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00025", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00025), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00026", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00026), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00027", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00027), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00028", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00028), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00029", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00029), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00030", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00030), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00031", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00031), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00032", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00032), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00033", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00033), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00034", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00034), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00035", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00035), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00036", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00036), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00037", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00037), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00038", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00038), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00039", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00039), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00040", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00040), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00041", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00041), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00042", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00042), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00043", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00043), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00044", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00044), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00045", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00045), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00046", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00046), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00047", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00047), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00048", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00048), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00049", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00049), previewPack));
        // Entry 00050 is at list index 50, the 51st entry. Ninety-two more entries follow it.
        stickers.add(new ImageStickerItem("sticker_vozface00050", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00050), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00051", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00051), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00052", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00052), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00053", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00053), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00054", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00054), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00055", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00055), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00056", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00056), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00057", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00057), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00058", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00058), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00059", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00059), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00060", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00060), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00061", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00061), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00062", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00062), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00063", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00063), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00064", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00064), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00065", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00065), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00066", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00066), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00067", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00067), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00068", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00068), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00069", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00069), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00070", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00070), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00071", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00071), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00072", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00072), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00073", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00073), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00074", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00074), previewPack));
        // Entry 00075 sits at list index 75. More than half of the 143 entries are in the list
        // once this line runs.
        stickers.add(new ImageStickerItem("sticker_vozface00075", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00075), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00076", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00076), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00077", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00077), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00078", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00078), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00079", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00079), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00080", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00080), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00081", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00081), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00082", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00082), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00083", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00083), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00084", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00084), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00085", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00085), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00086", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00086), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00087", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00087), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00088", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00088), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00089", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00089), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00090", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00090), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00091", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00091), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00092", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00092), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00093", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00093), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00094", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00094), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00095", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00095), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00096", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00096), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00097", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00097), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00098", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00098), previewPack));
        // Counter 00099 is the last one with two significant digits. The padding is still five
        // digits wide, so it reads sticker_vozface00099.
        stickers.add(new ImageStickerItem("sticker_vozface00099", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00099), previewPack));
        // From counter 100 on, the padding shrinks to two zeros, as in sticker_vozface00100. The
        // total width stays five digits, which holds for any counter up to 99999.
        stickers.add(new ImageStickerItem("sticker_vozface00100", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00100), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00101", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00101), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00102", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00102), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00103", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00103), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00104", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00104), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00105", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00105), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00106", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00106), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00107", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00107), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00108", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00108), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00109", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00109), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00110", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00110), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00111", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00111), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00112", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00112), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00113", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00113), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00114", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00114), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00115", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00115), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00116", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00116), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00117", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00117), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00118", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00118), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00119", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00119), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00120", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00120), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00121", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00121), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00122", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00122), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00123", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00123), previewPack));
        // Entry 00124 is at list index 124. Eighteen entries remain after it, through 00142.
        stickers.add(new ImageStickerItem("sticker_vozface00124", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00124), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00125", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00125), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00126", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00126), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00127", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00127), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00128", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00128), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00129", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00129), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00130", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00130), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00131", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00131), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00132", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00132), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00133", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00133), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00134", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00134), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00135", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00135), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00136", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00136), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00137", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00137), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00138", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00138), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00139", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00139), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00140", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00140), previewPack));
        stickers.add(new ImageStickerItem("sticker_vozface00141", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00141), previewPack));
        // This is the last entry, counter 00142, giving 143 items (142 - 0 + 1). A new sticker
        // would be sticker_vozface00143.
        stickers.add(new ImageStickerItem("sticker_vozface00142", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_vozface00142), previewPack));
        // Returns the face category with id sticker_vozface00000, the literal title "Dates", and
        // the first face drawable as its icon.
        return new StickerCategoryItem("sticker_vozface00000", "Dates", ImageSource.create(R.drawable.sticker_vozface00000), previewPack, stickers);
    }

    /**
     * Returns a category of 26 stickers whose prefix, sticker_halloween2_, ends with an underscore
     * before the counter. So counter 9 is sticker_halloween2_00009. Together with the arrow set,
     * this is one of only two sets written with that separator.
     */
    public StickerCategoryItem getDataSourceStickerHalloween2(boolean previewPack) {
        // A fresh list per call, filled by the 26 add calls below.
        DataSourceIdItemList stickers = new DataSourceIdItemList<ImageStickerItem>();
        // Counter 00000 of this set is reused for the category id and icon in the return
        // statement.
        stickers.add(new ImageStickerItem("sticker_halloween2_00000", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00000), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween2_00001", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00001), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween2_00002", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00002), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween2_00003", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00003), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween2_00004", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00004), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween2_00005", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00005), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween2_00006", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00006), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween2_00007", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00007), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween2_00008", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00008), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween2_00009", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00009), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween2_00010", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00010), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween2_00011", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00011), previewPack));
        // Entry 00012 is at list index 12. Thirteen entries, 00000 through 00012, are in the list
        // once this line runs.
        stickers.add(new ImageStickerItem("sticker_halloween2_00012", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00012), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween2_00013", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00013), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween2_00014", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00014), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween2_00015", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00015), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween2_00016", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00016), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween2_00017", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00017), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween2_00018", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00018), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween2_00019", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00019), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween2_00020", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00020), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween2_00021", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00021), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween2_00022", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00022), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween2_00023", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00023), previewPack));
        stickers.add(new ImageStickerItem("sticker_halloween2_00024", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00024), previewPack));
        // This is the last entry, counter 00025, bringing the list to 26 items (25 - 0 + 1).
        stickers.add(new ImageStickerItem("sticker_halloween2_00025", R.string.imgly_sticker_name_shapes_daily, ImageSource.create(R.drawable.sticker_halloween2_00025), previewPack));
        // This is the only category built with the literal title "Halloween"; the other thirteen
        // methods pass "Dates". Its id and icon come from sticker_halloween2_00000, and the
        // previewPack flag is forwarded as in the other methods.
        return new StickerCategoryItem("sticker_halloween2_00000", "Halloween", ImageSource.create(R.drawable.sticker_halloween2_00000), previewPack, stickers);
    }
}
