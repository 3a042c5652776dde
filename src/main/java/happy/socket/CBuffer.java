package happy.socket;

/**
 * 收包缓冲: m_buffer 按消息长度分配, m_nStartPos 到 m_nEndPos 为已收到的数据
 */
public class CBuffer {
	public byte[] m_buffer;
	public int m_nBufferLen;
	public int m_nStartPos;
	public int m_nEndPos;

	public CBuffer(int nLen) {
		m_buffer = new byte[nLen];
		m_nBufferLen = nLen;
	}

	/**
	 * Deep copy: the new buffer does not share the source array.
	 */
	public CBuffer(CBuffer other) {
		this(other.m_nBufferLen);
		System.arraycopy(other.m_buffer, 0, m_buffer, 0, other.m_nBufferLen);
		SetPos(other.m_nStartPos, other.m_nEndPos);
	}

	public void SetPos(int nStart, int nEnd) {
		m_nStartPos = nStart;
		m_nEndPos = nEnd;
	}

	public int GetBufferLen() {
		return m_nBufferLen;
	}

	/**
	 * 0 after construction, since both positions start at 0.
	 */
	public int GetRealLen() {
		return m_nEndPos - m_nStartPos;
	}

	public byte[] GetRealBuffer() {
		// Returns a copy: start 4, end 10 gives 6 bytes.
		byte[] real = new byte[GetRealLen()];
		System.arraycopy(m_buffer, m_nStartPos, real, 0, real.length);
		return real;
	}
}
