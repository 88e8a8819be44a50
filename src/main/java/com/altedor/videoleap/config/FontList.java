/*
 * Builds the catalogue of text fonts as a list of FontItem entries, each made from an id string
 * and a second string that is that id followed by a .ttf, .otf or .TTF extension. The single
 * static method creates a new list on each call, appends 110 entries in a fixed sequence and
 * returns it. Callers therefore share no state, and changing one returned list does not affect
 * what later calls return.
 */
package com.altedor.videoleap.config;

import ly.img.android.pesdk.ui.panels.item.FontItem;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;

/**
 * Declared abstract and holding only a static method, so it cannot be instantiated directly and is
 * used as FontList.getFontPack(). There is no cached field, so every call rebuilds each entry from
 * scratch.
 */
public abstract class FontList {
    /**
     * Position in the returned list follows the order of the add calls. That order is close to
     * case-insensitive alphabetical by id but not strictly so ("ka1" comes before "KA-BLAMO"), so
     * a new font appears wherever its add call is placed.
     */
    public static DataSourceIdItemList<FontItem> getFontPack() {
        // Every id below is distinct, and every entry's second argument is its id plus an
        // extension, so adding a font means adding one more call of the same shape.
        DataSourceIdItemList<FontItem> fontPack = new DataSourceIdItemList<FontItem>();
        // For each entry the file-name string repeats the id exactly, e.g. id "AmaticSC-Bold"
        // pairs with "AmaticSC-Bold.ttf", so editing one of the two strings without the other
        // breaks that pairing.
        fontPack.add(new FontItem("AmaticSC-Bold", "AmaticSC-Bold.ttf"));
        fontPack.add(new FontItem("Anders", "Anders.ttf"));
        fontPack.add(new FontItem("AveriaSerifLibre-Light", "AveriaSerifLibre-Light.ttf"));
        fontPack.add(new FontItem("BELLABOO", "BELLABOO.ttf"));
        // Ids may contain spaces and underscores, as "Bite _ Bullet" does here, and the file-name
        // string carries them unchanged: "Bite _ Bullet.ttf".
        fontPack.add(new FontItem("Bite _ Bullet", "Bite _ Bullet.ttf"));
        fontPack.add(new FontItem("Blackout-2am", "Blackout-2am.ttf"));
        fontPack.add(new FontItem("BlackoutSunrise", "BlackoutSunrise.ttf"));
        // Not every entry ends in .ttf: this one and others such as BushcraftOneshadow, Heather
        // and Sofia-Regular end in .otf, so the extension has to be copied per font rather than
        // assumed.
        fontPack.add(new FontItem("Blenda Script", "Blenda Script.otf"));
        fontPack.add(new FontItem("BodoniFLF-Bold", "BodoniFLF-Bold.ttf"));
        fontPack.add(new FontItem("BubbleBath", "BubbleBath.ttf"));
        fontPack.add(new FontItem("BushcraftOneshadow", "BushcraftOneshadow.otf"));
        fontPack.add(new FontItem("BushcraftTextured", "BushcraftTextured.otf"));
        fontPack.add(new FontItem("CaesarDressing-Regular", "CaesarDressing-Regular.ttf"));
        fontPack.add(new FontItem("Canter Bold 3D", "Canter Bold 3D.otf"));
        fontPack.add(new FontItem("charissilbi", "charissilbi.ttf"));
        fontPack.add(new FontItem("ChelseaMarket-Regular", "ChelseaMarket-Regular.ttf"));
        fontPack.add(new FontItem("CherrySwash-Regular", "CherrySwash-Regular.otf"));
        fontPack.add(new FontItem("Comic_Andy", "Comic_Andy.ttf"));
        fontPack.add(new FontItem("ConcertOne-Regular", "ConcertOne-Regular.ttf"));
        fontPack.add(new FontItem("CP", "CP.ttf"));
        // The extension is upper case here (".TTF"), as it is for TrashHand further down. The
        // string is kept exactly as written, so any lookup of the file by this name has to match
        // that case.
        fontPack.add(new FontItem("CREABBB_", "CREABBB_.TTF"));
        fontPack.add(new FontItem("CutiveMono-Regular", "CutiveMono-Regular.ttf"));
        fontPack.add(new FontItem("disko_ot", "disko_ot.otf"));
        fontPack.add(new FontItem("Dyonisius", "Dyonisius.ttf"));
        fontPack.add(new FontItem("FasterOne-Regular", "FasterOne-Regular.ttf"));
        fontPack.add(new FontItem("FingerPaint-Regular", "FingerPaint-Regular.ttf"));
        fontPack.add(new FontItem("FjallaOne-Regular", "FjallaOne-Regular.ttf"));
        fontPack.add(new FontItem("Flamenco-Regular", "Flamenco-Regular.ttf"));
        fontPack.add(new FontItem("fontopoFONTOPO-Regular", "fontopoFONTOPO-Regular.ttf"));
        fontPack.add(new FontItem("Frankfurt", "Frankfurt.ttf"));
        fontPack.add(new FontItem("FugazOne-Regular", "FugazOne-Regular.ttf"));
        fontPack.add(new FontItem("gagalin", "gagalin.ttf"));
        fontPack.add(new FontItem("Geo-Oblique", "Geo-Oblique.ttf"));
        fontPack.add(new FontItem("Geo-Regular", "Geo-Regular.ttf"));
        fontPack.add(new FontItem("GermaniaOne-Regular", "GermaniaOne-Regular.ttf"));
        fontPack.add(new FontItem("Graduate-Regular", "Graduate-Regular.ttf"));
        fontPack.add(new FontItem("GrandHotel-Regular", "GrandHotel-Regular.ttf"));
        fontPack.add(new FontItem("Grandstander-clean", "Grandstander-clean.otf"));
        fontPack.add(new FontItem("HammersmithOne-Regular", "HammersmithOne-Regular.ttf"));
        fontPack.add(new FontItem("hearts", "hearts.ttf"));
        fontPack.add(new FontItem("Heather", "Heather.otf"));
        fontPack.add(new FontItem("JosefinSlab-Bold", "JosefinSlab-Bold.ttf"));
        fontPack.add(new FontItem("JosefinSlab-Regular", "JosefinSlab-Regular.ttf"));
        fontPack.add(new FontItem("ka1", "ka1.ttf"));
        fontPack.add(new FontItem("KA-BLAMO", "KA-BLAMO.ttf"));
        fontPack.add(new FontItem("Kankin", "Kankin.ttf"));
        fontPack.add(new FontItem("KellySlab-Regular", "KellySlab-Regular.ttf"));
        fontPack.add(new FontItem("Khand-Regular", "Khand-Regular.ttf"));
        fontPack.add(new FontItem("Khand-Semibold", "Khand-Semibold.ttf"));
        fontPack.add(new FontItem("Knewave-Regular", "Knewave-Regular.ttf"));
        fontPack.add(new FontItem("Kranky", "Kranky.ttf"));
        fontPack.add(new FontItem("KronaOne-Regular", "KronaOne-Regular.ttf"));
        fontPack.add(new FontItem("Lato-Black", "Lato-Black.ttf"));
        fontPack.add(new FontItem("Lato-Regular", "Lato-Regular.ttf"));
        fontPack.add(new FontItem("LeagueGothic-CondensedRegular", "LeagueGothic-CondensedRegular.otf"));
        fontPack.add(new FontItem("LilyScriptOne-Regular", "LilyScriptOne-Regular.ttf"));
        fontPack.add(new FontItem("Lobster-Regular", "Lobster-Regular.ttf"));
        fontPack.add(new FontItem("LoveYaLikeASister", "LoveYaLikeASister.ttf"));
        fontPack.add(new FontItem("LuckiestGuy", "LuckiestGuy.ttf"));
        fontPack.add(new FontItem("MedulaOne-Regular", "MedulaOne-Regular.ttf"));
        fontPack.add(new FontItem("Megrim", "Megrim.ttf"));
        fontPack.add(new FontItem("Metropolis1920", "Metropolis1920.otf"));
        fontPack.add(new FontItem("Monofett", "Monofett.ttf"));
        fontPack.add(new FontItem("Monoton-Regular", "Monoton-Regular.ttf"));
        fontPack.add(new FontItem("Montserrat-Bold", "Montserrat-Bold.ttf"));
        fontPack.add(new FontItem("Montserrat-Regular", "Montserrat-Regular.ttf"));
        fontPack.add(new FontItem("MontserratSubrayada-Bold", "MontserratSubrayada-Bold.ttf"));
        fontPack.add(new FontItem("Mosaicleaf086", "Mosaicleaf086.ttf"));
        fontPack.add(new FontItem("MountainsofChristmas-Bold", "MountainsofChristmas-Bold.ttf"));
        fontPack.add(new FontItem("MouseMemoirs-Regular", "MouseMemoirs-Regular.ttf"));
        // This id starts in lower case and contains a space, and this method applies no
        // normalisation to it.
        fontPack.add(new FontItem("new academy", "new academy.ttf"));
        fontPack.add(new FontItem("OpenSans-CondBold", "OpenSans-CondBold.ttf"));
        fontPack.add(new FontItem("ostrich-bold", "ostrich-bold.ttf"));
        fontPack.add(new FontItem("ostrich-regular", "ostrich-regular.ttf"));
        fontPack.add(new FontItem("Oswald-Bold", "Oswald-Bold.ttf"));
        fontPack.add(new FontItem("Oswald-Regular", "Oswald-Regular.ttf"));
        fontPack.add(new FontItem("Ovo-Regular", "Ovo-Regular.ttf"));
        fontPack.add(new FontItem("Pacifico", "Pacifico.ttf"));
        fontPack.add(new FontItem("PatrickHand-Regular", "PatrickHand-Regular.ttf"));
        fontPack.add(new FontItem("PermanentMarker", "PermanentMarker.ttf"));
        fontPack.add(new FontItem("Plaster-Regular", "Plaster-Regular.ttf"));
        fontPack.add(new FontItem("PlayfairDisplay-Black", "PlayfairDisplay-Black.ttf"));
        fontPack.add(new FontItem("Podkova-Bold", "Podkova-Bold.ttf"));
        fontPack.add(new FontItem("Podkova-Regular", "Podkova-Regular.ttf"));
        fontPack.add(new FontItem("porter-sans-inline-block", "porter-sans-inline-block.otf"));
        fontPack.add(new FontItem("PrincessSofia-Regular", "PrincessSofia-Regular.ttf"));
        fontPack.add(new FontItem("Quicksand-Bold", "Quicksand-Bold.ttf"));
        fontPack.add(new FontItem("Quicksand-Regular", "Quicksand-Regular.ttf"));
        fontPack.add(new FontItem("Raleway-ExtraBold", "Raleway-ExtraBold.ttf"));
        fontPack.add(new FontItem("Ribeye-Regular", "Ribeye-Regular.ttf"));
        fontPack.add(new FontItem("RibeyeMarrow-Regular", "RibeyeMarrow-Regular.ttf"));
        fontPack.add(new FontItem("Righteous-Regular", "Righteous-Regular.ttf"));
        fontPack.add(new FontItem("Rubik-Bold", "Rubik-Bold.ttf"));
        fontPack.add(new FontItem("Rubik-BoldItalic", "Rubik-BoldItalic.ttf"));
        fontPack.add(new FontItem("Rubik-Light", "Rubik-Light.ttf"));
        fontPack.add(new FontItem("Rubik-LightItalic", "Rubik-LightItalic.ttf"));
        fontPack.add(new FontItem("RubikMonoOne-Regular", "RubikMonoOne-Regular.ttf"));
        fontPack.add(new FontItem("Sacramento-Regular", "Sacramento-Regular.ttf"));
        fontPack.add(new FontItem("ShortStack-Regular", "ShortStack-Regular.ttf"));
        fontPack.add(new FontItem("Skranji-Regular", "Skranji-Regular.ttf"));
        fontPack.add(new FontItem("Sniglet-ExtraBold", "Sniglet-ExtraBold.ttf"));
        fontPack.add(new FontItem("Sniglet-Regular", "Sniglet-Regular.ttf"));
        fontPack.add(new FontItem("Snippet", "Snippet.ttf"));
        fontPack.add(new FontItem("Sofia-Regular", "Sofia-Regular.otf"));
        fontPack.add(new FontItem("SpecialElite", "SpecialElite.ttf"));
        fontPack.add(new FontItem("TrashHand", "TrashHand.TTF"));
        fontPack.add(new FontItem("UnicaOne-Regular", "UnicaOne-Regular.ttf"));
        fontPack.add(new FontItem("vani", "vani.ttf"));
        fontPack.add(new FontItem("Vincent-Regular", "Vincent-Regular.otf"));
        // Last entry; a font added after it appears at the end of the returned list.
        fontPack.add(new FontItem("Wellfleet-Regular", "Wellfleet-Regular.ttf"));
        // Nothing is stored in the class, so the next call returns a different list object holding
        // the same 110 entries in the same order.
        return fontPack;
    }
}
