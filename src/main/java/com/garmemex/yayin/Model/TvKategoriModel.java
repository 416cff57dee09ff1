/*
 * Holds one TV category as plain mutable fields. The constructor fills only the logo URL, category
 * number and category name, and the other fourteen string fields stay null until their setters
 * run. Getters and setters read and write the fields directly with no checks, so whatever is set
 * is returned as is.
 */
package com.garmemex.yayin.Model;

public class TvKategoriModel {
    /**
     * Fields are package-private, so other classes in the model package can reach them without the
     * accessors.
     */
    String Aciklama;
    String Favori;
    String KanalAdi;
    String KanalLogo;
    String KategoriNo;
    String KategoriAdi;
    String LinkIndex;
    String OpenType;
    String PatternText;
    String PlayerControl;
    String SonGuncellemeTarihi;
    String Secim;
    String ServerUrl;
    String UserAgent;
    String Headers;
    String PlayerType;
    String StaticText;

    /**
     * Arguments arrive in the order url, number, name; the url lands in KanalLogo, which
     * TvKategoriAdapter loads as the row icon.
     */
    public TvKategoriModel(String url, String no, String ad) {
        this.KanalLogo = url;
        this.KategoriNo = no;
        this.KategoriAdi = ad;
    }

    public String getAciklama() {
        return Aciklama;
    }

    public String getFavori() {
        return Favori;
    }

    public String getHeaders() {
        return Headers;
    }

    /**
     * Not filled by the constructor, so this stays null unless setKanalAdi is called.
     */
    public String getKanalAdi() {
        return KanalAdi;
    }

    public String getKanalLogo() {
        // Read by TvKategoriAdapter on every bind, so a new value shows up the next time the row
        // is drawn.
        return KanalLogo;
    }

    public String getKategoriAdi() {
        // Shown as the row title by TvKategoriAdapter; set by the constructor's third argument.
        return KategoriAdi;
    }

    public String getKategoriNo() {
        // Holds the constructor's second argument, kept as a string rather than a number.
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
        return ServerUrl;
    }

    public String getSonGuncellemeTarihi() {
        return SonGuncellemeTarihi;
    }

    public String getStaticText() {
        return StaticText;
    }

    public String getUserAgent() {
        return UserAgent;
    }

    public void setAciklama(String aciklama) {
        Aciklama = aciklama;
    }

    public void setFavori(String favori) {
        Favori = favori;
    }

    public void setHeaders(String headers) {
        Headers = headers;
    }

    public void setKanalAdi(String kanalAdi) {
        KanalAdi = kanalAdi;
    }

    public void setKanalLogo(String kanalLogo) {
        // Replaces the logo URL; the adapter picks it up the next time it binds this row.
        KanalLogo = kanalLogo;
    }

    public void setKategoriAdi(String kategoriAdi) {
        // Changes the title the category adapter shows for this item on its next bind.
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
