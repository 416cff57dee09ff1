/*
 * Holds one channel as plain mutable string fields. The constructor fills twelve of the eighteen
 * fields, and Favori, LinkIndex, OpenType, PlayerControl, SonGuncellemeTarihi and Secim stay null
 * until their setters run. TvKanalAdapter reads the name, description, logo and channel number
 * from here; accessors read and write the fields directly with no checks.
 */
package com.garmemex.yayin.Model;

public class TvListModel {

    String Aciklama;
    String Favori;
    String Headers;
    String StaticText;
    String KanalAdi;
    String KanalLogo;
    String KanalNo;
    String KategoriNo;
    String KategoriAdi;
    String LinkIndex;
    String OpenType;
    String PatternText;
    String PlayerControl;
    String PlayerType;
    String SonGuncellemeTarihi;
    String Secim;
    String UserAgent;
    String ServerUrl;

    /**
     * Parameter names differ from the fields they fill: kanalUrl goes into ServerUrl and
     * staticPattern into StaticText. Arguments are positional strings, so swapping two of them
     * compiles but stores values in the wrong fields.
     */
    public TvListModel(String kanalAdi, String kanalUrl, String kanalLogo, String userAgent, String headers, String patternText, String staticPattern, String kategoriNo, String kategoriAdi, String kanalNo, String playerType, String aciklama) {
        this.KanalAdi = kanalAdi;
        Aciklama = aciklama;
        this.KanalLogo = kanalLogo;
        this.ServerUrl = kanalUrl;
        this.UserAgent = userAgent;
        this.Headers = headers;
        this.PatternText = patternText;
        this.StaticText = staticPattern;
        this.KategoriNo = kategoriNo;
        this.KategoriAdi = kategoriAdi;
        this.KanalNo = kanalNo;
        PlayerType = playerType;

    }

    public String getAciklama() {
        // Shown as the second text line of each channel row.
        return Aciklama;
    }

    public String getFavori() {
        return Favori;
    }

    public String getHeaders() {
        return Headers;
    }

    public String getKanalAdi() {
        // Must be non-null when filtering, since the channel filter calls toUpperCase on it for
        // each entry.
        return KanalAdi;
    }

    public String getKanalLogo() {
        // URL handed to Glide for the row icon; an unloadable value falls back to the default TV
        // drawable.
        return KanalLogo;
    }

    public String getKanalNo() {
        // This is the key stored in and looked up from the favourites table, so two channels
        // sharing a number share one favourite state.
        return KanalNo;
    }

    public String getKategoriAdi() {
        return KategoriAdi;
    }

    public String getKategoriNo() {
        return KategoriNo;
    }

    public String getLinkIndex() {
        return LinkIndex;
    }

    public String getOpenType() {
        return OpenType;
    }

    public String getPatternText() {
        return PatternText;
    }

    public String getPlayerControl() {
        return PlayerControl;
    }

    public String getPlayerType() {
        return PlayerType;
    }

    public String getSecim() {
        return Secim;
    }

    public String getServerUrl() {
        // Filled from the constructor's kanalUrl argument.
        return ServerUrl;
    }

    public String getSonGuncellemeTarihi() {
        return SonGuncellemeTarihi;
    }

    public String getStaticText() {
        // Filled from the constructor's staticPattern argument.
        return StaticText;
    }

    public String getUserAgent() {
        return UserAgent;
    }

    public void setAciklama(String aciklama) {
        Aciklama = aciklama;
    }

    public void setFavori(String favori) {
        // Independent of the favourites table: TvKanalAdapter decides the icon from the database,
        // not from this field.
        Favori = favori;
    }

    public void setHeaders(String headers) {
        Headers = headers;
    }

    public void setKanalAdi(String kanalAdi) {
        KanalAdi = kanalAdi;
    }

    public void setKanalLogo(String kanalLogo) {
        KanalLogo = kanalLogo;
    }

    public void setKanalNo(String kanalNo) {
        // Changing the number after a favourite was stored makes the table lookup use the new key,
        // so the old row no longer matches.
        KanalNo = kanalNo;
    }

    public void setKategoriAdi(String kategoriAdi) {
        KategoriAdi = kategoriAdi;
    }

    public void setKategoriNo(String kategoriNo) {
        KategoriNo = kategoriNo;
    }

    public void setLinkIndex(String linkIndex) {
        LinkIndex = linkIndex;
    }

    public void setOpenType(String openType) {
        OpenType = openType;
    }

    public void setPatternText(String patternText) {
        PatternText = patternText;
    }

    public void setPlayerControl(String playerControl) {
        PlayerControl = playerControl;
    }

    public void setPlayerType(String playerType) {
        PlayerType = playerType;
    }

    public void setSecim(String secim) {
        Secim = secim;
    }

    public void setServerUrl(String serverUrl) {
        ServerUrl = serverUrl;
    }

    public void setSonGuncellemeTarihi(String sonGuncellemeTarihi) {
        SonGuncellemeTarihi = sonGuncellemeTarihi;
    }

    public void setStaticText(String staticText) {
        StaticText = staticText;
    }

    public void setUserAgent(String userAgent) {
        UserAgent = userAgent;
    }
}
