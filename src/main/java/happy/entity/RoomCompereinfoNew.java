/*
 * Plain holder for one record of int fields: an id, a video type, two user ids, a phone position,
 * an action, a keyword number and an admin action, plus a keyword key array and a reserved byte
 * array. It does no parsing or validation; callers fill and read it only through the getters and
 * setters.
 */
package happy.entity;

public class RoomCompereinfoNew {
    private int Id;
    private int nVideoType; // int ，视频类型
    private int nMainIdx; // int ，用户ID
    private int nToUserIdx; // int ,用户ID
    private int nPhonePos; // int ,手机Pos
    private int nAction;   // int ,  点击操作
    private int nColorNum;  // int , 关键词编号
    private int nAdminDo;  // int ,管理员操作
    /**
     * Both arrays start zero-filled at sizes 10 and 20. The setters replace the reference without
     * checking its length, and the getters return the same array, so a caller's writes change this
     * object.
     */
    private int[] nKey = new int[10]; //  关键词key
    private byte[] szReserver = new byte[20]; //  保留词
    
    public int getId() {
        return Id;
    }
    public void setId(int id) {
        Id = id;
    }
    public int getnVideoType() {
        return nVideoType;
    }
    public void setnVideoType(int nVideoType) {
        this.nVideoType = nVideoType;
    }
    public int getnMainIdx() {
        return nMainIdx;
    }
    public void setnMainIdx(int nMainIdx) {
        this.nMainIdx = nMainIdx;
    }
    public int getnToUserIdx() {
        return nToUserIdx;
    }
    public void setnToUserIdx(int nToUserIdx) {
        this.nToUserIdx = nToUserIdx;
    }
    public int getnPhonePos() {
        return nPhonePos;
    }
    public void setnPhonePos(int nPhonePos) {
        this.nPhonePos = nPhonePos;
    }
    public int getnAction() {
        return nAction;
    }
    public void setnAction(int nAction) {
        this.nAction = nAction;
    }
    public int getnColorNum() {
        return nColorNum;
    }
    public void setnColorNum(int nColorNum) {
        this.nColorNum = nColorNum;
    }
    public int getnAdminDo() {
        return nAdminDo;
    }
    public void setnAdminDo(int nAdminDo) {
        this.nAdminDo = nAdminDo;
    }
    public int[] getnKey() {
        return nKey;
    }
    public void setnKey(int[] nKey) {
        this.nKey = nKey;
    }
    public byte[] getSzReserver() {
        return szReserver;
    }
    public void setSzReserver(byte[] szReserver) {
        this.szReserver = szReserver;
    }
  
   
}
