package com.jalrorio.oam.infomodel.communication.ims;

public class ImsHeaderData {

    private short imsVersion;
    private byte[] md5;
    private int changesCount;
    private int imVersion;
    private int imSize;

    public ImsHeaderData() {
    	
    }
    
    /**
     * Set members of header:
     * @param imsVersion version of ims file
     * @param md5 md5 of ims file
     * @param changesCount number of changes in ims file
     * @param imVersion version of im when last changes was performed
     * @param imSize size of im when last changes was performed
     */
    public ImsHeaderData(short imsVersion, byte[] md5, int changesCount, int imVersion,
            int imSize) {
        super();
        this.imsVersion = imsVersion;
        this.md5 = md5;
        this.changesCount = changesCount;
        this.imVersion = imVersion;
        this.imSize = imSize;
    }

    public short getImsVersion() {
        return imsVersion;
    }

    public void setImsVersion(short imsVersion) {
        this.imsVersion = imsVersion;
    }

    public byte[] getMd5() {
        return md5;
    }

    public void setMd5(byte[] md5) {
        this.md5 = md5;
    }

    public int getChangesCount() {
        return changesCount;
    }

    public void setChangesCount(int changesCount) {
        this.changesCount = changesCount;
    }

    public int getImVersion() {
        return imVersion;
    }

    public void setImVersion(int imVersion) {
        this.imVersion = imVersion;
    }

    public int getImSize() {
        return imSize;
    }

    public void setImSize(int imSize) {
        this.imSize = imSize;
    }

}
