/*
 * Converts between Java objects and fixed-size binary records in which every int, short and long
 * is stored little-endian and every text or reserve field is a fixed-length byte block. The static
 * helpers of Struct do the byte work: the CopyByteFrom* methods write a value or an array into a
 * destination at an offset, and the Copy*FromByte methods read one back. Each nested record class
 * places its fields at fixed offsets. Where present, GetBuffer builds a fresh zero-filled array
 * from the fields, and the SetBuffer overloads fill the fields from a received array, either from
 * index 0 or from a start position. AVOddsDrawn instead reads its fields from a JSON object.
 */
package happy.socket;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: the helpers are static, and each nested record class carries its own
 * fields, so records are built and parsed independently of one another; the shared static values
 * are TAG and each record class's nBufferLen.
 */
public class Struct 
{
	private static String TAG="cn.happy88.Struct";
	
	/**
	 * The string is encoded with the platform default charset, and the copy length is the encoded
	 * byte count, capped at nMaxStrLen.
	 */
	static boolean CopyByteFromString( String src, byte[] dst, int dstBegin, int nMaxStrLen )
	{
		boolean bResult=false;
		// A null src returns false and leaves dst untouched.
		if( src !=null)
		{
			byte[] temp = src.getBytes();
			int nCopyByte=temp.length;
			// With a 30-byte encoding and nMaxStrLen 20, only the first 20 bytes are copied; a
			// multi-byte character split at the cap keeps only its leading bytes.
			if(nCopyByte>nMaxStrLen){nCopyByte=nMaxStrLen;}
			// The copy proceeds when dstBegin lies before the end of dst or when the bytes would
			// reach or pass that end; a range that does not fit in dst makes System.arraycopy
			// throw IndexOutOfBoundsException, so callers must size dst for nCopyByte bytes from
			// dstBegin.
			if( (nCopyByte+dstBegin >= dst.length) || (dst.length-dstBegin>0) )
			{
				System.arraycopy( temp, 0, dst, dstBegin, nCopyByte);
				bResult=true;
			}
		}
		return bResult;
	}
	
	/**
	 * Copies the whole src array into dst starting at dstBegin, which is how the GetBuffer methods
	 * place their fixed-length byte blocks; the count is src.length, so the size of the field
	 * array decides how many bytes are written.
	 */
	static boolean CopyByte( byte[] src, byte[] dst, int dstBegin )
	{
		boolean bResult=false;
		// A null src returns false and leaves dst unchanged; a null dst throws
		// NullPointerException at dst.length.
		if( src != null)
		{
			int nCopyByte = src.length;
			// The test passes for any dstBegin before the end of dst; the real bounds check
			// happens in System.arraycopy, which throws IndexOutOfBoundsException when dstBegin is
			// negative or dstBegin + src.length exceeds dst.length.
			if( (nCopyByte+dstBegin >= dst.length) || (dst.length-dstBegin>0))
			{
				System.arraycopy( src, 0, dst, dstBegin, src.length );
				bResult=true;
			}
		}
		return bResult;
	}
	
	/**
	 * Copies all of src, from its index 0, into dst at dstBegin; a null src or a null dst returns
	 * false with nothing written.
	 */
	static boolean CopyByte( final byte[] src, int srcBegin, byte[] dst, int dstBegin, final int length )
	{
		boolean bResult=false;
		if( (src != null) && (dst != null))
		{
			int nCopyByte = length;
			if( (nCopyByte+dstBegin >= dst.length) || (dst.length-dstBegin>0))
			{
				System.arraycopy( src, 0, dst, dstBegin, src.length );
				bResult=true;
			}
		}
		return bResult;
	}

	// 按小端序写入
	static boolean CopyByteFromInt( final int nSrc, byte[] dst, int dstBegin )
	{
		boolean bResult=true;

		// Refuses any start that leaves fewer than four bytes, returning false with dst unchanged;
		// for an 8-byte dst, dstBegin 4 is the last accepted start, since 5 + 4 = 9 exceeds 8.
		if( dstBegin < 0 || dstBegin+4 > dst.length )
		{ 
			bResult=false; 
		}
		else
		{
			// The lowest byte goes first: 0x12345678 becomes 78 56 34 12 at dstBegin..dstBegin+3.
			// The shifts work on the two's-complement bits, so -1 becomes FF FF FF FF.
			dst[dstBegin + 3]=(byte) ((nSrc>>24)&0xff);
			dst[dstBegin + 2]=(byte) ((nSrc>>16)&0xff);
			dst[dstBegin + 1]=(byte) ((nSrc>>8)&0xff);
			dst[dstBegin]=(byte) (nSrc&0xff);
		}

		return bResult;
	}
	
	/**
	 * Same little-endian layout as CopyByteFromInt, widened to eight bytes: 0x0102030405060708L
	 * becomes 08 07 06 05 04 03 02 01.
	 */
	static boolean CopyByteFromLong( final long nSrc,byte[] dst, int dstBegin )
	{
		boolean bResult=true;

		// Needs eight bytes from dstBegin; otherwise it returns false and writes nothing.
		if( dstBegin < 0 || dstBegin+8 > dst.length )
		{ 
			bResult=false; 
		}
		else
		{
			dst[dstBegin + 7]=(byte) ((nSrc>>56)&0xff);
			dst[dstBegin + 6]=(byte) ((nSrc>>48)&0xff);
			dst[dstBegin + 5]=(byte) ((nSrc>>40)&0xff);
			dst[dstBegin + 4]=(byte) ((nSrc>>32)&0xff);
			dst[dstBegin + 3]=(byte) ((nSrc>>24)&0xff);
			dst[dstBegin + 2]=(byte) ((nSrc>>16)&0xff);
			dst[dstBegin + 1]=(byte) ((nSrc>>8)&0xff);
			dst[dstBegin]=(byte) (nSrc&0xff);
		}

		return bResult;
	}

	// 按小端序读取
	static int CopyIntFromByte(final byte[] src,int srcBegin){
		// An out-of-range start returns 0, the same value a stored zero gives. In the SetBuffer
		// methods an int past the end of a short buffer therefore becomes 0 rather than raising an
		// exception.
		int nDst=0;

		if(srcBegin<0 || (srcBegin+4)>src.length){
			return 0;
		}

		// The &0xff turns each signed Java byte into 0..255 before the OR; without it a byte such
		// as (byte)0x80 would sign-extend and set every higher bit. Reading starts at the highest
		// byte and shifts left, so bytes 78 56 34 12 yield 0x12345678.
		nDst=nDst | (src[srcBegin+3]&0xff);nDst<<=8;
		nDst=nDst | (src[srcBegin+2]&0xff);nDst<<=8;
		nDst=nDst | (src[srcBegin+1]&0xff);nDst<<=8;
		nDst=nDst | (src[srcBegin+0]&0xff);

		return nDst;
	}
	
	/**
	 * Reads eight bytes in the layout CopyByteFromLong writes; an out-of-range start returns 0L.
	 */
	static long CopyLongFromByte(final byte[] src,int srcBegin){
		long nDst=0;

		if(srcBegin<0 || (srcBegin+8)>src.length){
			return 0;
		}

		// Each masked byte is an int in 0..255, so OR-ing it into the long adds no sign bits.
		// After seven shifts the byte at srcBegin+7 sits in the top eight bits, so a top byte of
		// 0x80 or more gives a negative long.
		nDst=nDst | (src[srcBegin+7]&0xff);nDst<<=8;
		nDst=nDst | (src[srcBegin+6]&0xff);nDst<<=8;
		nDst=nDst | (src[srcBegin+5]&0xff);nDst<<=8;
		nDst=nDst | (src[srcBegin+4]&0xff);nDst<<=8;
		
		nDst=nDst | (src[srcBegin+3]&0xff);nDst<<=8;
		nDst=nDst | (src[srcBegin+2]&0xff);nDst<<=8;
		nDst=nDst | (src[srcBegin+1]&0xff);nDst<<=8;
		nDst=nDst | (src[srcBegin+0]&0xff);

		return nDst;
	}
	
	/**
	 * Reads nBitCount bytes, lowest first, into an int: bytes 01 02 03 with nBitCount 3 give
	 * 0x030201. Counts above 4 shift the earliest-read bytes out of the int, and a count of 0 or
	 * less still reads the single byte at srcBegin, as the Math.max check allows.
	 */
	static int CopyIntFromByte(final byte[] src,int srcBegin,int nBitCount){
		int nDst=0;

		if(srcBegin<0 || (srcBegin+Math.max(nBitCount,1))>src.length){
			return 0;
		}

		// Walks from the highest index down to 1, shifting after each OR so the next byte lands
		// below it; byte 0 is added last without a shift.
		for(int i=nBitCount-1;i>0;i--) {
			nDst=nDst | (src[srcBegin+i]&0xff);nDst<<=8;
		}
		nDst=nDst | (src[srcBegin+0]&0xff);

		return nDst;
	}

	/**
	 * Returns the two bytes as an unsigned value in 0..65535, since the result is never narrowed
	 * to short: FF FF gives 65535, not -1. Out of range it returns 0.
	 */
	static int CopyShortFromByte(final byte[] src,int srcBegin){
		int nDst=0;

		if(srcBegin<0 || (srcBegin+2)>src.length){
			return 0;
		}

		nDst=nDst | (src[srcBegin+1]&0xff);nDst<<=8;
		nDst=nDst | (src[srcBegin+0]&0xff);

		return nDst;
	}

	/**
	 * Writes only the low 16 bits of nSrc, lowest byte first, and drops the rest: 70000 (0x11170)
	 * is stored as 70 11 and reads back through CopyShortFromByte as 4464. Fewer than two bytes
	 * from dstBegin returns false and writes nothing.
	 */
	static boolean CopyByteFromShort( final int nSrc, byte[] dst, int dstBegin )
	{
		boolean bResult=true;

		if( dstBegin < 0 || dstBegin+2 > dst.length )
		{ 
			bResult=false; 
		}
		else
		{
			dst[dstBegin + 1]=(byte) ((nSrc>>8)&0xff);
			dst[dstBegin]=(byte) (nSrc&0xff);
		}
		return bResult;
	}
	
	/**
	 * A user profile laid out over 88 bytes: a 20-byte name at 0..19, the int nUseridx at 20,
	 * single bytes at 24 and 25, a 2-byte block at 26..27, mixed 2-byte and 4-byte numbers up to
	 * 55, a 16-byte block at 56..71, a 10-byte block at 72..81 and three 2-byte values at 82..87.
	 * Values held in two bytes travel unsigned, so on a round trip a negative value or one above
	 * 65535 comes back changed.
	 */
	static class tgUserInfo
	{
		public static int nBufferLen=88;

		public byte[] szUserName=new byte[20];
		public int nUseridx;
		public byte byHaveCamera;
		public byte byUserGuest;
		public byte[] bySex=new byte[2];
		public int nLevel;
		public int nLeader;
		public int nCash;
		public int nWebLevel;
		public int nStopTalk;
		public int nBlackListInfo;
		public int nRankLevel;
		public int n1Vs1;
		public int nVideoApprove;
		public int nSealIndex;
		public int LuckyIndex;
		public int Familyhuizhang;
		public byte[] szAera=new byte[16];
		public byte[] szBirthday=new byte[10];
		public int nCardIndex;
		public int byClientType;
		public int dwIsWork;

		public byte[] GetBuffer()
		{
			// The array has 114 bytes while the fields end at 87, so bytes 88..113 of the returned
			// array stay zero.
			final byte[] buffer=new byte[114];

			// The byte arrays must keep their declared lengths: CopyByte writes src.length bytes,
			// so a longer array would spill past its slot into bytes that the later writes then
			// overwrite, or throw at the end of the buffer.
			Struct.CopyByte(szUserName, buffer, 0);
			Struct.CopyByteFromInt(nUseridx, buffer, 20);
			buffer[24]=byHaveCamera;
			buffer[25]=byUserGuest;
			Struct.CopyByte(bySex, buffer, 26);
			// nLevel through Familyhuizhang keep only their low 16 bits here, while nCash at 32
			// and nBlackListInfo at 40 take four bytes each.
			Struct.CopyByteFromShort(nLevel, buffer, 28);
			Struct.CopyByteFromShort(nLeader, buffer, 30);
			Struct.CopyByteFromInt(nCash, buffer, 32);
			Struct.CopyByteFromShort(nWebLevel, buffer, 36);
			Struct.CopyByteFromShort(nStopTalk, buffer, 38);
			Struct.CopyByteFromInt(nBlackListInfo, buffer, 40);
			Struct.CopyByteFromShort(nRankLevel, buffer, 44);
			Struct.CopyByteFromShort(n1Vs1, buffer, 46);
			Struct.CopyByteFromShort(nVideoApprove, buffer, 48);
			Struct.CopyByteFromShort(nSealIndex, buffer, 50);
			Struct.CopyByteFromShort(LuckyIndex, buffer, 52);
			Struct.CopyByteFromShort(Familyhuizhang, buffer, 54);

			Struct.CopyByte(szAera, buffer, 56);
			Struct.CopyByte(szBirthday, buffer, 72);
			Struct.CopyByteFromShort(nCardIndex, buffer, 82);
			Struct.CopyByteFromShort(byClientType, buffer, 84);
			Struct.CopyByteFromShort(dwIsWork, buffer, 86);

			return buffer;
		}

		public void SetBuffer( byte[] bufferIn )
		{
			// bufferIn must hold at least 82 bytes or one of the System.arraycopy calls throws;
			// when it stops before 88, whichever of the last three 2-byte values falls past the
			// end reads as 0, because CopyShortFromByte returns 0 out of range.
			System.arraycopy(bufferIn, 0, szUserName, 0, szUserName.length);
			nUseridx=Struct.CopyIntFromByte(bufferIn,20);
			// Direct indexing throws ArrayIndexOutOfBoundsException on a buffer that is too short,
			// unlike the int and short readers.
			byHaveCamera=bufferIn[24];
			byUserGuest=bufferIn[25];
			System.arraycopy(bufferIn, 26, bySex, 0, bySex.length);
			nLevel=Struct.CopyShortFromByte(bufferIn,28);
			nLeader=Struct.CopyShortFromByte(bufferIn,30);
			nCash=Struct.CopyIntFromByte(bufferIn,32);
			nWebLevel=Struct.CopyShortFromByte(bufferIn,36);
			nStopTalk=Struct.CopyShortFromByte(bufferIn,38);
			nBlackListInfo=Struct.CopyIntFromByte(bufferIn,40);
			nRankLevel=Struct.CopyShortFromByte(bufferIn,44);
			n1Vs1=Struct.CopyShortFromByte(bufferIn,46);
			nVideoApprove=Struct.CopyShortFromByte(bufferIn,48);
			nSealIndex=Struct.CopyShortFromByte(bufferIn,50);
			LuckyIndex=Struct.CopyShortFromByte(bufferIn,52);
			Familyhuizhang=Struct.CopyShortFromByte(bufferIn,54);

			System.arraycopy(bufferIn, 56, szAera, 0, szAera.length);
			System.arraycopy(bufferIn, 72, szBirthday, 0, szBirthday.length);
			nCardIndex=Struct.CopyShortFromByte(bufferIn,82);
			byClientType=Struct.CopyShortFromByte(bufferIn,84);
			dwIsWork=Struct.CopyShortFromByte(bufferIn,86);
		}

		public void SetBuffer( byte[] bufferIn, int nStartPos, int nLength  )
		{
			// Same layout as the one-argument SetBuffer with every offset shifted by nStartPos, so
			// one received array can carry this record after a header or among other records;
			// bufferIn needs at least nStartPos + 82 bytes.
			System.arraycopy(bufferIn, nStartPos+0, szUserName, 0, szUserName.length);
			nUseridx=Struct.CopyIntFromByte(bufferIn,nStartPos+20);
			byHaveCamera=bufferIn[nStartPos+24];
			byUserGuest=bufferIn[nStartPos+25];
			System.arraycopy(bufferIn, nStartPos+26, bySex, 0, bySex.length);
			nLevel=Struct.CopyShortFromByte(bufferIn,nStartPos+28);
			nLeader=Struct.CopyShortFromByte(bufferIn,nStartPos+30);
			nCash=Struct.CopyIntFromByte(bufferIn,nStartPos+32);
			nWebLevel=Struct.CopyShortFromByte(bufferIn,nStartPos+36);
			nStopTalk=Struct.CopyShortFromByte(bufferIn,nStartPos+38);
			nBlackListInfo=Struct.CopyIntFromByte(bufferIn,nStartPos+40);
			nRankLevel=Struct.CopyShortFromByte(bufferIn,nStartPos+44);
			n1Vs1=Struct.CopyShortFromByte(bufferIn,nStartPos+46);
			nVideoApprove=Struct.CopyShortFromByte(bufferIn,nStartPos+48);
			nSealIndex=Struct.CopyShortFromByte(bufferIn,nStartPos+50);
			LuckyIndex=Struct.CopyShortFromByte(bufferIn,nStartPos+52);
			Familyhuizhang=Struct.CopyShortFromByte(bufferIn,nStartPos+54);

			System.arraycopy(bufferIn, nStartPos+56, szAera, 0, szAera.length);
			System.arraycopy(bufferIn, nStartPos+72, szBirthday, 0, szBirthday.length);
			nCardIndex=Struct.CopyShortFromByte(bufferIn,nStartPos+82);
			byClientType=Struct.CopyShortFromByte(bufferIn,nStartPos+84);
			dwIsWork=Struct.CopyShortFromByte(bufferIn,nStartPos+86);
		}

	}
	
	/**
	 * An eight-byte record of two little-endian ints, nStatusNum at 0 and nUserID at 4. GetBuffer
	 * and both SetBuffer overloads use the same offsets, so a record survives a round trip
	 * unchanged.
	 */
	public static class AVPhoneStaus
	{
		public static int nBufferLen=8;

		public int nStatusNum;
		public int nUserID;

		public byte[] GetBuffer()
		{
			final byte[] buffer=new byte[nBufferLen];

			Struct.CopyByteFromInt(nStatusNum, buffer, 0);
			Struct.CopyByteFromInt(nUserID, buffer, 4);

			return buffer;
		}

		public void SetBuffer( byte[] bufferIn )
		{
			// A bufferIn shorter than 8 bytes leaves the missing ints at 0 instead of throwing,
			// because CopyIntFromByte checks its own range.
			nStatusNum=Struct.CopyIntFromByte(bufferIn,0);
			nUserID=Struct.CopyIntFromByte(bufferIn,4);
		}

		public void SetBuffer( byte[] bufferIn,int nStartPos, int nLength )
		{
			nStatusNum=Struct.CopyIntFromByte(bufferIn,nStartPos+0);
			nUserID=Struct.CopyIntFromByte(bufferIn,nStartPos+4);
		}
	}
	
	/**
	 * A 44-byte record: six ints at 0..23 followed by the 20-byte szReserver at 24..43, with
	 * mobileVedioType carried inside szReserver rather than in a slot of its own.
	 */
	static class AVPrivatePhoneInfo
	{
		public static int nBufferLen=44;

		public int nType;
		public int nUserID;
		public int nPrivatePhonePos;
		public int nPrivateType;
		public int nFansNum;
		public int nColorNum;
		public byte[] szReserver=new byte[20];
		public int mobileVedioType=0;
		
		public byte[] GetBuffer()
		{
			final byte[] buffer=new byte[nBufferLen];

			Struct.CopyByteFromInt(nType, buffer, 0);
			Struct.CopyByteFromInt(nUserID, buffer, 4);
			Struct.CopyByteFromInt(nPrivatePhonePos, buffer, 8);
			Struct.CopyByteFromInt(nPrivateType, buffer, 12);
			Struct.CopyByteFromInt(nFansNum, buffer, 16);
			Struct.CopyByteFromInt(nColorNum, buffer, 20);
			
			// mobileVedioType 存放在 szReserver[8..11]
			final byte[] numbuffer=new byte[4];
			// The int is encoded into a 4-byte scratch array and then copied into szReserver, so
			// the field array itself changes and keeps these bytes after the call; in the output
			// they sit at 24 + 8 = 32..35.
			Struct.CopyByteFromInt(mobileVedioType, numbuffer, 0);
			Struct.CopyByte(numbuffer, szReserver, 8);
			
			Struct.CopyByte(szReserver, buffer, 24);

			return buffer;
		}
		
		/**
		 * Sets only mobileVedioType, from bytes 8..11 of bufferIn; every other field keeps its
		 * current value.
		 */
		public void SetBuffer( byte[] bufferIn ,int nStartPos)
		{
			mobileVedioType=Struct.CopyIntFromByte(bufferIn,8);
		}
		
		/**
		 * Decodes the full 44-byte layout from index 0. mobileVedioType is not extracted here and
		 * stays as it was, though its bytes arrive inside szReserver at 8..11.
		 */
		public void SetBuffer( byte[] bufferIn )
		{
			nType=Struct.CopyIntFromByte(bufferIn,0);
			nUserID=Struct.CopyIntFromByte(bufferIn,4);
			nPrivatePhonePos=Struct.CopyIntFromByte(bufferIn,8);
			nPrivateType=Struct.CopyIntFromByte(bufferIn,12);
			nFansNum=Struct.CopyIntFromByte(bufferIn,16);
			nColorNum=Struct.CopyIntFromByte(bufferIn,20);
			
			System.arraycopy(bufferIn, 24, szReserver, 0, szReserver.length);
		}

		/**
		 * Same offsets counted from nStartPos; bufferIn needs nStartPos + 44 bytes for the reserve
		 * copy, and mobileVedioType is again left as it was.
		 */
		public void SetBuffer( byte[] bufferIn,int nStartPos, int nLength )
		{
			nType=Struct.CopyIntFromByte(bufferIn,nStartPos+0);
			nUserID=Struct.CopyIntFromByte(bufferIn,nStartPos+4);
			nPrivatePhonePos=Struct.CopyIntFromByte(bufferIn,nStartPos+8);
			nPrivateType=Struct.CopyIntFromByte(bufferIn,nStartPos+12);
			nFansNum=Struct.CopyIntFromByte(bufferIn,nStartPos+16);
			nColorNum=Struct.CopyIntFromByte(bufferIn,nStartPos+20);
			
			System.arraycopy(bufferIn, nStartPos+24, szReserver, 0, szReserver.length);
		}
	}
	
    /**
     * A 36-byte record: four ints at 0..15, then 20 reserve bytes at 16..35. Its only decoder
     * takes a start position, so a caller holding the record at the front of an array passes 0.
     */
    static class AVApplyPrivatePhoneInfo
    {
        public static int nBufferLen=36;
        
        public int nPrivatePhoneType;
        public int nResult;
        public int nFansNum;
        public int nColorNum;
        public byte[] szReserver=new byte[20];
        
        public byte[] GetBuffer()
        {
            final byte[] buffer=new byte[nBufferLen];
            
            Struct.CopyByteFromInt(nPrivatePhoneType, buffer, 0);
            Struct.CopyByteFromInt(nResult, buffer, 4);
            Struct.CopyByteFromInt(nFansNum, buffer, 8);
            Struct.CopyByteFromInt(nColorNum, buffer, 12);

            Struct.CopyByte(szReserver, buffer, 16);
            
            return buffer;
        }
        
        public void SetBuffer( byte[] bufferIn, int nStartPos )
        {
            nPrivatePhoneType=Struct.CopyIntFromByte(bufferIn,nStartPos+0);
            nResult=Struct.CopyIntFromByte(bufferIn,nStartPos+4);
            nFansNum=Struct.CopyIntFromByte(bufferIn,nStartPos+8);
            nColorNum=Struct.CopyIntFromByte(bufferIn,nStartPos+12);
            
            // Needs nStartPos + 36 bytes in bufferIn or System.arraycopy throws; the int reads
            // before it return 0 instead when out of range.
            System.arraycopy(bufferIn, nStartPos+16, szReserver, 0, szReserver.length);
        }
    }
	
    /**
     * A 28-byte record: nUserID at 0, nPrivatePhonePos at 4, and 20 reserve bytes at 8..27. The
     * two ints have package access, so code outside happy.socket reaches them only through
     * GetBuffer and SetBuffer.
     */
    static class AVPrivatePhoneLeave
    {
        public static int nBufferLen=28;
        
        int      nUserID;
        int       nPrivatePhonePos;
        public byte[] szReserver=new byte[20];
        
        public byte[] GetBuffer()
        {
            final byte[] buffer=new byte[nBufferLen];
            
            Struct.CopyByteFromInt(nUserID, buffer, 0);
            Struct.CopyByteFromInt(nPrivatePhonePos, buffer, 4);
            
            Struct.CopyByte(szReserver, buffer, 8);
            
            return buffer;
        }
       
        public void SetBuffer( byte[] bufferIn, int nStartPos )
        {
            nUserID=Struct.CopyIntFromByte(bufferIn,nStartPos);
            nPrivatePhonePos=Struct.CopyIntFromByte(bufferIn,nStartPos+4);
            
            System.arraycopy(bufferIn, nStartPos+8, szReserver, 0, szReserver.length);
        }
    }
	
	/**
	 * A 40-byte record of five ints at 0..19 and a 20-byte reserve block at 20..39; every field
	 * starts at zero, so a freshly built record encodes as 40 zero bytes.
	 */
	static class AVColorWord 
	{
		public static int nBufferLen=40;

		public int nResult=0;
		public int nIndex=0;
		public int nFromUseridx=0;
		public int nToUseridx=0;
		public int nNum=0;
		public byte[] szReserve=new byte[20];

		public byte[] GetBuffer()
		{
			final byte[] buffer=new byte[nBufferLen];

			Struct.CopyByteFromInt(nResult, buffer, 0);
			Struct.CopyByteFromInt(nIndex, buffer, 4);
			Struct.CopyByteFromInt(nFromUseridx, buffer, 8);	
			Struct.CopyByteFromInt(nToUseridx, buffer, 12);
			Struct.CopyByteFromInt(nNum, buffer, 16);
			Struct.CopyByte(szReserve, buffer, 20);
			return buffer;
		}

		public void SetBuffer( byte[] bufferIn )
		{
			nResult=Struct.CopyIntFromByte(bufferIn,0);
			nIndex=Struct.CopyIntFromByte(bufferIn,4);
			nFromUseridx=Struct.CopyIntFromByte(bufferIn,8);			
		    nToUseridx=Struct.CopyIntFromByte(bufferIn,12);
			nNum=Struct.CopyIntFromByte(bufferIn,16);
			System.arraycopy(bufferIn, 20, szReserve, 0, szReserve.length);
		}

		public void SetBuffer( byte[] bufferIn,int nStartPos, int nLength )
		{
			nResult=Struct.CopyIntFromByte(bufferIn,nStartPos+0);
			nIndex=Struct.CopyIntFromByte(bufferIn,nStartPos+4);
			nFromUseridx=Struct.CopyIntFromByte(bufferIn,nStartPos+8);			
		    nToUseridx=Struct.CopyIntFromByte(bufferIn,nStartPos+12);
			nNum=Struct.CopyIntFromByte(bufferIn,nStartPos+16);
			System.arraycopy(bufferIn, nStartPos+20, szReserve, 0, szReserve.length);
		}

		/**
		 * Prints szReserve as signed byte values through Arrays.toString, so the reserve shows as
		 * numbers such as -1 for 0xFF, not as text.
		 */
		@Override
		public String toString()
		{
			return "AVColorWord [nResult=" + nResult + ", nIndex="
					+ nIndex + ", nFromUseridx=" + nFromUseridx
					+ ", nToUseridx=" + nToUseridx + ", nNum=" + nNum
					+ ", szReserve=" + Arrays.toString(szReserve) + "]";
		}

	}
	
	/**
	 * A 60-byte record of three 20-byte blocks back to back: szFromUser at 0..19, szToUser at
	 * 20..39 and szReserver at 40..59. It holds no numbers, so byte order plays no part.
	 */
	static class AVApplyTalkWithOther 
	{
		public static int nBufferLen=60;

		public byte[] szFromUser=new byte[20];
		public byte[] szToUser=new byte[20];
		public byte[] szReserver=new byte[20];

		public byte[] GetBuffer()
		{
			final byte[] buffer=new byte[nBufferLen];

			Struct.CopyByte(szFromUser, buffer, 0);
			Struct.CopyByte(szToUser, buffer, 20);
			Struct.CopyByte(szReserver, buffer, 40);

			return buffer;
		}

		public void SetBuffer( byte[] bufferIn )
		{
			System.arraycopy(bufferIn, 0, szFromUser, 0, szFromUser.length);
			System.arraycopy(bufferIn, 20, szToUser, 0, szToUser.length);
			
			System.arraycopy(bufferIn, 40, szReserver, 0, szReserver.length);
		}

		public void SetBuffer( byte[] bufferIn,int nStartPos, int nLength )
		{
			System.arraycopy(bufferIn, nStartPos+0, szFromUser, 0, szFromUser.length);
			System.arraycopy(bufferIn, nStartPos+20, szToUser, 0, szToUser.length);
		
			System.arraycopy(bufferIn, nStartPos+40, szReserver, 0, szReserver.length);
		}
	}
	
	/**
	 * A 112-byte record made only of 8-byte little-endian longs: four named values at 0..31 and
	 * ten reserve longs at 32..111. Its only decoder takes a start position.
	 */
	static class AVCashScoreBeanInfo 
	{
		public static int nBufferLen=112;
		public long nType;
		public long n64Cash;
		public long n64Score;
		public long n64Bean;
		public long []nReserver=new long[10];

		public byte[] GetBuffer()
		{
			final byte[] buffer=new byte[nBufferLen];

			Struct.CopyByteFromLong(nType, buffer, 0);
			Struct.CopyByteFromLong(n64Cash, buffer, 8);
			Struct.CopyByteFromLong(n64Score, buffer, 16);
			Struct.CopyByteFromLong(n64Bean, buffer, 24);
			for(int i=0;i<10;i++)
			{
				// Slot i starts at 32 + i*8, so the last reserve long (i = 9) fills 104..111, the
				// end of the 112-byte buffer.
				Struct.CopyByteFromLong(nReserver[i], buffer, 32+i*8);
			}
			return buffer;
		}

		public void SetBuffer( byte[] bufferIn,int nStartPos, int nLength )
		{
			nType=Struct.CopyLongFromByte(bufferIn,nStartPos+0);
			n64Cash=Struct.CopyLongFromByte(bufferIn,nStartPos+8);
			n64Score=Struct.CopyLongFromByte(bufferIn,nStartPos+16);
			n64Bean=Struct.CopyLongFromByte(bufferIn,nStartPos+24);
			for(int i=0;i<10;i++)
			{
				nReserver[i]=Struct.CopyLongFromByte(bufferIn,nStartPos+32+i*8);
			}
		}
	}

	/**
	 * A 92-byte record: nRes at 0, szUserID at 4..23, szReserver at 24..43, the ten ints of
	 * nResInfo at 44..83, then nFansNum at 84 and nColorNum at 88.
	 */
	static class AVOnlyUserIDRES 
	{
		public static int nBufferLen=92;
		public int nRes;
		public byte[] szUserID=new byte[20];
		public byte[] szReserver=new byte[20];
		public int[] nResInfo=new int[10];
		public int nFansNum;
		public int nColorNum;
		
		public byte[] GetBuffer() 
		{
			final byte[] buffer=new byte[nBufferLen];

			Struct.CopyByteFromInt(nRes, buffer, 0);
			Struct.CopyByte(szUserID, buffer, 4);
			Struct.CopyByte(szReserver, buffer, 24);
			// Element i lands at 44 + 4*i, so index 9 ends at 83, just before nFansNum.
			for(int i=0;i<nResInfo.length;i++)
			{
				Struct.CopyByteFromInt(nResInfo[i], buffer, 4*i+44);
			}
			
			Struct.CopyByteFromInt(nFansNum, buffer, 84);
			Struct.CopyByteFromInt(nColorNum, buffer, 88);

			return buffer;
		}

		public void SetBuffer( byte[] bufferIn )
		{
			nRes=Struct.CopyIntFromByte(bufferIn, 0);
			System.arraycopy(bufferIn, 4, szUserID, 0, szUserID.length);
			System.arraycopy(bufferIn, 24, szReserver, 0, szReserver.length);
			for(int i=0;i<nResInfo.length;i++)
			{
				nResInfo[i]=Struct.CopyIntFromByte(bufferIn, 44+4*i);
			}
			nFansNum=Struct.CopyIntFromByte(bufferIn, 84);
			nColorNum=Struct.CopyIntFromByte(bufferIn, 88);
		}

		public void SetBuffer( byte[] bufferIn,int nStartPos, int nLength )
		{
			nRes=Struct.CopyIntFromByte(bufferIn, nStartPos+0);
			System.arraycopy(bufferIn, nStartPos+4, szUserID, 0, szUserID.length);
			System.arraycopy(bufferIn, nStartPos+24, szReserver, 0, szReserver.length);
			for(int i=0;i<nResInfo.length;i++)
			{
				nResInfo[i]=Struct.CopyIntFromByte(bufferIn, nStartPos+44+4*i);
			}
			nFansNum=Struct.CopyIntFromByte(bufferIn, nStartPos+84);
			nColorNum=Struct.CopyIntFromByte(bufferIn, nStartPos+88);
		}
	}
	
	/**
	 * A 100-byte record of five 20-byte blocks: UserID, Password, RoomID, RoomPassword and Reserve
	 * at 0, 20, 40, 60 and 80. GetBuffer allocates a literal 100 rather than nBufferLen, so
	 * changing nBufferLen does not change the output size.
	 */
	static class AVEnterRoom 
	{
		public static int nBufferLen=100;

		public byte[] UserID=new byte[20];
		public byte[] Password=new byte[20];
		public byte[] RoomID=new byte[20];
		public byte[] RoomPassword=new byte[20];
		public byte[] Reserve=new byte[20];

		public byte[] GetBuffer()
		{
			final byte[] buffer=new byte[100];

			Struct.CopyByte(UserID, buffer, 0);
			Struct.CopyByte(Password, buffer, 20);
			Struct.CopyByte(RoomID, buffer, 40);
			Struct.CopyByte(RoomPassword, buffer, 60);
			Struct.CopyByte(Reserve, buffer, 80);

			return buffer;
		}

		public void SetBuffer( byte[] bufferIn )
		{
			System.arraycopy(bufferIn, 0, UserID, 0, UserID.length);
			System.arraycopy(bufferIn, 20, Password, 0, Password.length);
			System.arraycopy(bufferIn, 40, RoomID, 0, RoomID.length);
			System.arraycopy(bufferIn, 60, RoomPassword, 0, RoomPassword.length);
			System.arraycopy(bufferIn, 80, Reserve, 0, Reserve.length);
		}
	}
	
    /**
     * A 304-byte record whose slot order differs from its declaration order. After four blocks
     * (UserID 0..19, a 40-byte Password 20..59, RoomID 60..79, RoomPassword 80..99) come
     * nToUserIdx at 100, szToUserPassword at 104..123, nDeviceType at 124, networkType at 128,
     * szVersion at 132..151, then nHaveCam, nHide and nLoginPlatID at 152, 156 and 160.
     */
    static class AVEnterRoomKeyNew 
	{
		public static int nBufferLen=304;

		public byte[] UserID=new byte[20];
        public byte[] Password=new byte[40];
        public byte[] RoomID=new byte[20];
        public byte[] RoomPassword=new byte[20];

		public int nToUserIdx=0;

		public byte[] szToUserPassword=new byte[20];
		public byte[] szVersion=new byte[20];
		public int	nDeviceType;
		public int  networkType;
		public int  nHaveCam;
		public int  nHide;
		public int  nLoginPlatID;
		public int[] nReserve=new int[20];

		public byte[] szReserve1=new byte[20];
		public byte[] szReserve2=new byte[20];
		public byte[] szReserve3=new byte[20];

		public byte[] GetBuffer()
		{
			final byte[] buffer=new byte[nBufferLen];

			Struct.CopyByte(UserID, buffer, 0);
			Struct.CopyByte(Password, buffer, 20);
			Struct.CopyByte(RoomID, buffer, 60);
			Struct.CopyByte(RoomPassword, buffer, 80);
			Struct.CopyByteFromInt(nToUserIdx, buffer,100);
		    Struct.CopyByte(szToUserPassword, buffer, 104);
		    Struct.CopyByteFromInt(nDeviceType, buffer,124);
	        Struct.CopyByteFromInt(networkType, buffer,128);
		    Struct.CopyByte(szVersion, buffer, 132);
		    Struct.CopyByteFromInt(nHaveCam, buffer,152);
	        Struct.CopyByteFromInt(nHide, buffer,156);
	        Struct.CopyByteFromInt(nLoginPlatID, buffer,160);
	        // Twenty reserve ints fill 164..243, with 164 + 19*4 = 240 as the last start. The
	        // three 20-byte reserve blocks follow at 244, 264 and 284 and end at 303.
	        for(int i=0;i<20;i++)
	        {
	        	Struct.CopyByteFromInt(nReserve[i], buffer,164+i*4);
	        }
	        
	        Struct.CopyByte(szReserve1, buffer, 244);
	        Struct.CopyByte(szReserve2, buffer, 264);
	        Struct.CopyByte(szReserve3, buffer, 284);

			return buffer;
		}

		/**
		 * Mirrors GetBuffer's offsets from nStartPos; bufferIn needs nStartPos + 304 bytes,
		 * because the final System.arraycopy reads up to nStartPos + 303.
		 */
		public void SetBuffer( byte[] bufferIn,int nStartPos )
		{
			System.arraycopy(bufferIn, nStartPos+0, UserID, 0, UserID.length);
			System.arraycopy(bufferIn, nStartPos+20, Password, 0, Password.length);
			System.arraycopy(bufferIn, nStartPos+60, RoomID, 0, RoomID.length);
			System.arraycopy(bufferIn, nStartPos+80, RoomPassword, 0, RoomPassword.length);
			nToUserIdx=Struct.CopyIntFromByte(bufferIn,nStartPos+100);
			System.arraycopy(bufferIn, nStartPos+104, szToUserPassword, 0, szToUserPassword.length);
			
			nDeviceType=Struct.CopyIntFromByte(bufferIn,nStartPos+124);
	        networkType=Struct.CopyIntFromByte(bufferIn,nStartPos+128);
			System.arraycopy(bufferIn, nStartPos+132, szVersion, 0, szVersion.length);
			nHaveCam=Struct.CopyIntFromByte(bufferIn,nStartPos+152);
	        nHide=Struct.CopyIntFromByte(bufferIn,nStartPos+156);
	        nLoginPlatID=Struct.CopyIntFromByte(bufferIn,nStartPos+160);
	        for(int i=0;i<20;i++)
	        {
	        	nReserve[i]=Struct.CopyIntFromByte(bufferIn,nStartPos+164+i*4);
	        }
		
	        System.arraycopy(bufferIn, nStartPos+244, szReserve1, 0, szReserve1.length);
	        System.arraycopy(bufferIn, nStartPos+264, szReserve2, 0, szReserve2.length);
	        System.arraycopy(bufferIn, nStartPos+284, szReserve3, 0, szReserve3.length);
		}
	}
    
    /**
     * A 300-byte record of four text blocks: 100 bytes at 0, 50 at 100, 100 at 150 and 50 at 250.
     * The blocks are copied raw, so any zero padding stays in the arrays and must be trimmed by
     * whoever turns them into strings.
     */
    static class AVEnterVideoRes 
	{
		public static int nBufferLen=300;

		public byte[] szDXIP=new byte[100];
        public byte[] szDXPort=new byte[50];
        public byte[] szWTIP=new byte[100];
        public byte[] szWtPort=new byte[50];

		public byte[] GetBuffer()
		{
			final byte[] buffer=new byte[nBufferLen];

			Struct.CopyByte(szDXIP, buffer, 0);
			Struct.CopyByte(szDXPort, buffer, 100);
			Struct.CopyByte(szWTIP, buffer, 150);
			Struct.CopyByte(szWtPort, buffer, 250);

			return buffer;
		}

		public void SetBuffer( byte[] bufferIn )
		{
			System.arraycopy(bufferIn, 0, szDXIP, 0, szDXIP.length);
			System.arraycopy(bufferIn, 100, szDXPort, 0, szDXPort.length);
			System.arraycopy(bufferIn, 150, szWTIP, 0, szWTIP.length);
			System.arraycopy(bufferIn, 250, szWtPort, 0, szWtPort.length);
		}
		
		public void SetBuffer( byte[] bufferIn,int nStartPos, int nLength )
		{
			System.arraycopy(bufferIn, nStartPos+0, szDXIP, 0, szDXIP.length);
			System.arraycopy(bufferIn, nStartPos+100, szDXPort, 0, szDXPort.length);
			System.arraycopy(bufferIn, nStartPos+150, szWTIP, 0, szWTIP.length);
			System.arraycopy(bufferIn, nStartPos+250, szWtPort, 0, szWtPort.length);
		}
	}
	
	/**
	 * A 120-byte record: the int nIdx at 0, three 32-byte blocks at 4, 36 and 68, and a 20-byte
	 * reserve at 100..119.
	 */
	static class AVPushLogin
	{
		public static int nBufferLen = 120;

		public int nIdx;
		public byte[] nPassword = new byte[32];
		public byte[] nIDD = new byte[32];
		public byte[] nIDDName = new byte[32];
		public byte[] nReserve = new byte[20];

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			Struct.CopyByteFromInt(nIdx, buffer, 0);
			Struct.CopyByte(nPassword, buffer, 4);
			Struct.CopyByte(nIDD, buffer, 36);
			Struct.CopyByte(nIDDName, buffer, 68);
			Struct.CopyByte(nReserve, buffer, 100);

			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			nIdx = Struct.CopyIntFromByte(bufferIn, 0);
			System.arraycopy(bufferIn, 4, nPassword, 0, nPassword.length);
			System.arraycopy(bufferIn, 36, nIDD, 0, nIDD.length);
			System.arraycopy(bufferIn, 68, nIDDName, 0, nIDDName.length);
			System.arraycopy(bufferIn, 100, nReserve, 0, nReserve.length);
		}

		/**
		 * This overload is spelled setBuffer with a lower-case s, unlike the one-argument
		 * SetBuffer, so callers must use this exact name.
		 */
		public void setBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			nIdx = Struct.CopyIntFromByte(bufferIn, nStartPos + 0);
			System.arraycopy(bufferIn, nStartPos + 4, nPassword, 0, nPassword.length);
			System.arraycopy(bufferIn, nStartPos + 36, nIDD, 0, nIDD.length);
			System.arraycopy(bufferIn, nStartPos + 68, nIDDName, 0, nIDDName.length);
			System.arraycopy(bufferIn, nStartPos + 100, nReserve, 0, nReserve.length);
		}
	}	
	
	/**
	 * A 144-byte record: a one-byte nResult at 0, three 20-byte blocks at 1..20, 21..40 and
	 * 41..60, then twenty ints at 64..143. Both directions skip bytes 61..63, which puts the ints
	 * on a four-byte boundary.
	 */
	static class AVEnterVIPRoomRes 
	{
		public static int nBufferLen=144;

		public byte nResult=0;

		public byte[] szReserver=new byte[20];
		public byte[] szAVIP=new byte[20];
		public byte[] szReserver2=new byte[20];
		public int[] nParam=new int[20];

		public byte[] GetBuffer()
		{
			final byte[] buffer=new byte[nBufferLen];

			buffer[0]=nResult;
			Struct.CopyByte(szReserver, buffer, 1);
			Struct.CopyByte(szAVIP, buffer, 21);
			Struct.CopyByte(szReserver2, buffer, 41);
			for(int i=0;i<20;i++)
			{
				Struct.CopyByteFromInt(nParam[i], buffer, 64+i*4);
			}
			return buffer;
		}

		public void SetBuffer( byte[] bufferIn )
		{
			// nResult keeps Java's signed byte, so a stored 0xFF reads back as -1; mask it with
			// 0xff to compare against values above 127.
			nResult=bufferIn[0];
			System.arraycopy(bufferIn, 1, szReserver, 0, szReserver.length);
			System.arraycopy(bufferIn, 21, szAVIP, 0, szAVIP.length);
			System.arraycopy(bufferIn, 41, szReserver2, 0, szReserver2.length);
			for(int i=0;i<20;i++)
			{
				nParam[i]=Struct.CopyIntFromByte(bufferIn, 64+i*4);
			}
		}
		
		public void SetBuffer( byte[] bufferIn,int nStartPos, int nLength )
		{
			nResult=bufferIn[nStartPos+0];
			System.arraycopy(bufferIn, nStartPos+1, szReserver, 0, szReserver.length);
			System.arraycopy(bufferIn, nStartPos+21, szAVIP, 0, szAVIP.length);
			System.arraycopy(bufferIn, nStartPos+41, szReserver2, 0, szReserver2.length);
			for(int i=0;i<20;i++)
			{
				nParam[i]=Struct.CopyIntFromByte(bufferIn, nStartPos+64+i*4);
			}
		}
	}
	
	/**
	 * A 141-byte record with no padding: a one-byte nResult, a 100-byte Error block at 1..100,
	 * UserID at 101..120 and Reserver at 121..140.
	 */
	static class AVLoginRes 
	{
		public static int nBufferLen=141;

		public byte nResult;
		public byte[] Error=new byte[100];
		public byte[] UserID=new byte[20];
		public byte[] Reserver=new byte[20];

		public byte[] GetBuffer()
		{
			// The literal 141 equals the initial value of nBufferLen; changing one does not change
			// the other.
			final byte[] buffer=new byte[141];

			buffer[0]=nResult;
			Struct.CopyByte(Error, buffer, 1);
			Struct.CopyByte(UserID, buffer, 101);
			Struct.CopyByte(Reserver, buffer, 121);

			return buffer;
		}

		public void SetBuffer( byte[] bufferIn )
		{
			nResult=bufferIn[0];
			System.arraycopy(bufferIn, 1, Error, 0, Error.length);
			System.arraycopy(bufferIn, 101, UserID, 0, UserID.length);
			System.arraycopy(bufferIn, 121, Reserver, 0, Reserver.length);
		}
		
		public void SetBuffer( byte[] bufferIn,int nStartPos, int nLength )
		{
			nResult=bufferIn[nStartPos+0];
			System.arraycopy(bufferIn, nStartPos+1, Error, 0, Error.length);
			System.arraycopy(bufferIn, nStartPos+101, UserID, 0, UserID.length);
			System.arraycopy(bufferIn, nStartPos+121, Reserver, 0, Reserver.length);
		}
	}
	
	/**
	 * A 96-byte record: User 0..19, Password 20..39, a 32-byte HDSerial at 40..71, MChannel 72..91
	 * and the int nPcInfoLength at 92..95.
	 */
	public static class AVLogin 
	{
		public static int nBufferLen=96;

		public byte[] User=new byte[20];
		public byte[] Password=new byte[20];
		public byte[] HDSerial=new byte[32];
		public byte[] MChannel=new byte[20];
		public int 	nPcInfoLength=0;

		public byte[] GetBuffer()
		{
			final byte[] buffer=new byte[nBufferLen];

			Struct.CopyByte(User, buffer, 0);
			Struct.CopyByte(Password, buffer, 20);
			Struct.CopyByte(HDSerial, buffer, 40);
			Struct.CopyByte(MChannel, buffer, 72);
			Struct.CopyByteFromInt(nPcInfoLength, buffer,92);

			return buffer;
		}

		public void SetBuffer( byte[] bufferIn )
		{
			System.arraycopy(bufferIn, 0, User, 0, User.length);
			System.arraycopy(bufferIn, 20, Password, 0, Password.length);
			System.arraycopy(bufferIn, 40, HDSerial, 0, HDSerial.length);
			System.arraycopy(bufferIn, 72, MChannel, 0, MChannel.length);
			nPcInfoLength=Struct.CopyIntFromByte(bufferIn,92);
		}
	}
	
	/**
	 * An eight-byte record whose wire order differs from its declaration order: GetBuffer and both
	 * SetBuffer overloads put nRet at 0 and nbabyLen at 4.
	 */
	static class AVHallLoginRes
	{
		public static int nBufferLen = 8;
		public int nbabyLen;
		public int nRet;

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			Struct.CopyByteFromInt(nRet, buffer, 0);
			Struct.CopyByteFromInt(nbabyLen, buffer, 4);

			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			nRet = Struct.CopyIntFromByte(bufferIn, 0);
			nbabyLen = Struct.CopyIntFromByte(bufferIn, 4);
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			nRet = Struct.CopyIntFromByte(bufferIn, nStartPos + 0);
			nbabyLen = Struct.CopyIntFromByte(bufferIn, nStartPos + 4);
		}

	}
	
	/**
	 * A 16-byte record of four ints at 0, 4, 8 and 12; all start at 0, so an untouched record
	 * encodes as sixteen zero bytes.
	 */
	static class AVGetVoice
	{
		public static int nBufferLen = 16;

		public int nType = 0;
		public int nTopic = 0;
		public int nVoice = 0;
		public int dwMessageLength = 0;

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			Struct.CopyByteFromInt(nType, buffer, 0);
			Struct.CopyByteFromInt(nTopic, buffer, 4);
			Struct.CopyByteFromInt(nVoice, buffer, 8);
			Struct.CopyByteFromInt(dwMessageLength, buffer, 12);

			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			nType = Struct.CopyIntFromByte(bufferIn, 0);
			nTopic = Struct.CopyIntFromByte(bufferIn, 4);
			nVoice = Struct.CopyIntFromByte(bufferIn, 8);
			dwMessageLength = Struct.CopyIntFromByte(bufferIn, 12);
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			nType = Struct.CopyIntFromByte(bufferIn, nStartPos + 0);
			nTopic = Struct.CopyIntFromByte(bufferIn, nStartPos + 4);
			nVoice = Struct.CopyIntFromByte(bufferIn, nStartPos + 8);
			dwMessageLength = Struct.CopyIntFromByte(bufferIn, nStartPos + 12);
		}

	}
	
	/**
	 * A 36-byte record: nVoiceIdx at 0, nUserIdx at 4, a 20-byte szUserName at 8..27, then nStatus
	 * at 28 and nAddNum at 32.
	 */
	public static class AVVoiceRes
	{
		public static int nBufferLen = 36;

		public int nVoiceIdx;
		public int nUserIdx;
		public byte[] szUserName = new byte[20];
		public int nStatus;
		public int nAddNum;

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			Struct.CopyByteFromInt(nVoiceIdx, buffer, 0);
			Struct.CopyByteFromInt(nUserIdx, buffer, 4);
			Struct.CopyByte(szUserName, buffer, 8);
			Struct.CopyByteFromInt(nStatus, buffer, 28);
			Struct.CopyByteFromInt(nAddNum, buffer, 32);
			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			nVoiceIdx = Struct.CopyIntFromByte(bufferIn, 0);
			nUserIdx = Struct.CopyIntFromByte(bufferIn, 4);
			System.arraycopy(bufferIn, 8, szUserName, 0, szUserName.length);
			nStatus = Struct.CopyIntFromByte(bufferIn, 28);
			nAddNum = Struct.CopyIntFromByte(bufferIn, 32);
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			nVoiceIdx = Struct.CopyIntFromByte(bufferIn, nStartPos + 0);
			nUserIdx = Struct.CopyIntFromByte(bufferIn, nStartPos + 4);
			System.arraycopy(bufferIn, nStartPos + 8, szUserName, 0, szUserName.length);
			nStatus = Struct.CopyIntFromByte(bufferIn, nStartPos + 28);
			nAddNum = Struct.CopyIntFromByte(bufferIn, nStartPos + 32);
		}

	}
	
	/**
	 * A 16-byte record of two longs at 0 and 8. Its one decoder takes a start position and needs
	 * nStartPos + 16 bytes; otherwise the longs read as 0.
	 */
	static class AVIntimacyInfo
	{
		public static int nBufferLen = 16;

		public long nUserID = 0;
		public long nIntimacy = 0;

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			Struct.CopyByteFromLong(nUserID, buffer, 0);
			Struct.CopyByteFromLong(nIntimacy, buffer, 8);
			return buffer;
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos)
		{
			nUserID = Struct.CopyLongFromByte(bufferIn, nStartPos + 0);
			nIntimacy = Struct.CopyLongFromByte(bufferIn, nStartPos + 8);
		}

	}
	
	/**
	 * Eight raw key bytes copied as-is in both directions, with no byte-order handling.
	 */
	static class AVRoomKey
	{
		public static int nBufferLen = 8;

		public byte[] Key = new byte[8];

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			Struct.CopyByte(Key, buffer, 0);

			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			System.arraycopy(bufferIn, 0, Key, 0, Key.length);
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			System.arraycopy(bufferIn, nStartPos, Key, 0, Key.length);
		}
		
	}
	
	/**
	 * Encodes as 40 bytes, a 20-byte szUserID followed by a 20-byte szReserver; GetBuffer sizes
	 * its array by the literal 40, not by nBufferLen.
	 */
	static class AVDelRoomUser
	{
		public static int nBufferLen = 4;

		byte[] szUserID = new byte[20];
		byte[] szReserver = new byte[20];

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[40];

			Struct.CopyByte(szUserID, buffer, 0);
			Struct.CopyByte(szReserver, buffer, 20);

			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			System.arraycopy(bufferIn, 0, szUserID, 0, szUserID.length);
			System.arraycopy(bufferIn, 20, szReserver, 0, szReserver.length);
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			System.arraycopy(bufferIn, nStartPos + 0, szUserID, 0, szUserID.length);
			System.arraycopy(bufferIn, nStartPos + 20, szReserver, 0, szReserver.length);
		}
	}
	
	/**
	 * An eight-byte record of two ints, nFUserIdx at 0 and nTUserIdx at 4.
	 */
	static class AVFollowCompere
	{
		public static int nBufferLen = 8;

		public int nFUserIdx;
		public int nTUserIdx;

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			Struct.CopyByteFromInt(nFUserIdx, buffer, 0);
			Struct.CopyByteFromInt(nTUserIdx, buffer, 4);

			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			nFUserIdx = Struct.CopyIntFromByte(bufferIn, 0);
			nTUserIdx = Struct.CopyIntFromByte(bufferIn, 4);
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			nFUserIdx = Struct.CopyIntFromByte(bufferIn, nStartPos + 0);
			nTUserIdx = Struct.CopyIntFromByte(bufferIn, nStartPos + 4);
		}

	}
	
	/**
	 * A 16-byte record of four ints. It decodes only from a start position, and each int past the
	 * end of bufferIn reads as 0 rather than throwing.
	 */
	static class AVViewNetWorkInfo
	{
		public static int nBufferLen = 16;
		public int nRec;
		public int nFromUserIdx;
		public int nToUserIdx;
		public int nMessageLength;

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			Struct.CopyByteFromInt(nRec, buffer, 0);
			Struct.CopyByteFromInt(nFromUserIdx, buffer, 4);
			Struct.CopyByteFromInt(nToUserIdx, buffer, 8);
			Struct.CopyByteFromInt(nMessageLength, buffer, 12);

			return buffer;
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos)
		{
			nRec = Struct.CopyIntFromByte(bufferIn, nStartPos + 0);
			nFromUserIdx = Struct.CopyIntFromByte(bufferIn, nStartPos + 4);
			nToUserIdx = Struct.CopyIntFromByte(bufferIn, nStartPos + 8);
			nMessageLength = Struct.CopyIntFromByte(bufferIn, nStartPos + 12);
		}
	}

	/**
	 * A 64-byte record: nLogInType at 0, a 20-byte dcUserId at 4..23, a 32-byte chrUserPwd at
	 * 24..55, then dwHostIP at 56 and dwMsgID at 60, each int written lowest byte first.
	 */
	static class AVUDPLogin
	{
		public static int nBufferLen = 64;
		public int nLogInType = 0;
		public byte[] dcUserId = new byte[20];
		public byte[] chrUserPwd = new byte[32];
		public int dwHostIP = 0;
		public int dwMsgID = 0;

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			Struct.CopyByteFromInt(nLogInType, buffer, 0);
			Struct.CopyByte(dcUserId, buffer, 4);
			Struct.CopyByte(chrUserPwd, buffer, 24);
			Struct.CopyByteFromInt(dwHostIP, buffer, 56);
			Struct.CopyByteFromInt(dwMsgID, buffer, 60);

			return buffer;
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			nLogInType = Struct.CopyIntFromByte(bufferIn, nStartPos + 0);
			System.arraycopy(bufferIn, nStartPos + 4, dcUserId, 0, dcUserId.length);
			System.arraycopy(bufferIn, nStartPos + 24, chrUserPwd, 0, chrUserPwd.length);
			dwHostIP = Struct.CopyIntFromByte(bufferIn, nStartPos + 56);
			dwMsgID = Struct.CopyIntFromByte(bufferIn, nStartPos + 60);
		}
	}

	/**
	 * A 24-byte header of six ints in fixed order. Compared with AVHeader, it adds nMsgID at 16
	 * and nSendUserID at 20 after the same first four fields.
	 */
	public static class AVUDPHeader
	{
		public static int nBufferLen = 24;
		public int nMessageLength = 0;
		public int nCommandID = 0;
		public int nTime = 0;
		public int nSerialNumber = 0;
		public int nMsgID = 0;
		public int nSendUserID = 0;

		public AVUDPHeader()
		{
		}

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			Struct.CopyByteFromInt(nMessageLength, buffer, 0);
			Struct.CopyByteFromInt(nCommandID, buffer, 4);
			Struct.CopyByteFromInt(nTime, buffer, 8);
			Struct.CopyByteFromInt(nSerialNumber, buffer, 12);
			Struct.CopyByteFromInt(nMsgID, buffer, 16);
			Struct.CopyByteFromInt(nSendUserID, buffer, 20);

			return buffer;
		}

		/**
		 * Reads from index 0 only; there is no start-position overload, so a caller holding the
		 * header further into an array must copy it out first.
		 */
		public void SetBuffer(byte[] bufferIn)
		{
			nMessageLength = Struct.CopyIntFromByte(bufferIn, 0);
			nCommandID = Struct.CopyIntFromByte(bufferIn, 4);
			nTime = Struct.CopyIntFromByte(bufferIn, 8);
			nSerialNumber = Struct.CopyIntFromByte(bufferIn, 12);
			nMsgID = Struct.CopyIntFromByte(bufferIn, 16);
			nSendUserID = Struct.CopyIntFromByte(bufferIn, 20);
		}
	}
	
	/**
	 * A 16-byte header of four ints at 0, 4, 8 and 12; its layout equals the first 16 bytes of
	 * AVUDPHeader.
	 */
	public static class AVHeader {
		public	static int  nBufferLen=16;
		public  int		nMessageLength=0;	
		public  int  	nCommandID=0; 		
		public  int		nTime=0;
        public  int		nSerialNumber=0;
        
        public AVHeader(){}
       
		public byte[] GetBuffer()
		{
			final byte[] buffer=new byte[nBufferLen];
			
			Struct.CopyByteFromInt(nMessageLength, buffer, 0);
			Struct.CopyByteFromInt(nCommandID, buffer, 4);
			Struct.CopyByteFromInt(nTime, buffer, 8);
			Struct.CopyByteFromInt(nSerialNumber, buffer, 12);
			
			return buffer;
		}

		/**
		 * A bufferIn shorter than 16 bytes yields 0 for each missing int, so a truncated header
		 * decodes without an exception.
		 */
		public void SetBuffer( byte[] bufferIn )
		{
			nMessageLength = Struct.CopyIntFromByte(bufferIn, 0);
			nCommandID = Struct.CopyIntFromByte(bufferIn, 4);
			nTime = Struct.CopyIntFromByte(bufferIn, 8);
			nSerialNumber = Struct.CopyIntFromByte(bufferIn, 12);
		}
	}
	
	/**
	 * A 104-byte record: eleven ints at 0..43 (nResult through nOdds500), a 20-byte szReserve at
	 * 44..63 and ten reserve ints at 64..103.
	 */
	public static class AVOddsRes
	{
		public static int nBufferLen = 104;
		public int nResult;
		public int nPlantidx;
		public int nRoomidx;
		public int nindex;
		public int nFromUseridx;
		public int nToUseridx;
		public int nCash;
		public int nOdds10;
		public int nOdds50;
		public int nOdds100;
		public int nOdds500;
		public byte[] szReserve = new byte[20];
		public int[] nReserve = new int[10];

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			Struct.CopyByteFromInt(nResult, buffer, 0);
			Struct.CopyByteFromInt(nPlantidx, buffer, 4);
			Struct.CopyByteFromInt(nRoomidx, buffer, 8);
			Struct.CopyByteFromInt(nindex, buffer, 12);
			Struct.CopyByteFromInt(nFromUseridx, buffer, 16);
			Struct.CopyByteFromInt(nToUseridx, buffer, 20);
			Struct.CopyByteFromInt(nCash, buffer, 24);
			Struct.CopyByteFromInt(nOdds10, buffer, 28);
			Struct.CopyByteFromInt(nOdds50, buffer, 32);
			Struct.CopyByteFromInt(nOdds100, buffer, 36);
			Struct.CopyByteFromInt(nOdds500, buffer, 40);
			Struct.CopyByte(szReserve, buffer, 44);
			// Ten iterations match the declared size of nReserve; index 9 starts at 64 + 36 = 100
			// and ends at 103, the last byte.
			for (int i = 0; i < 10; i++)
			{
				Struct.CopyByteFromInt(nReserve[i], buffer, 64 + i * 4);
			}
			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			nResult = Struct.CopyIntFromByte(bufferIn, 0);
			nPlantidx = Struct.CopyIntFromByte(bufferIn, 4);
			nRoomidx = Struct.CopyIntFromByte(bufferIn, 8);
			nindex = Struct.CopyIntFromByte(bufferIn, 12);
			nFromUseridx = Struct.CopyIntFromByte(bufferIn, 16);
			nToUseridx = Struct.CopyIntFromByte(bufferIn, 20);
			nCash = Struct.CopyIntFromByte(bufferIn, 24);
			nOdds10 = Struct.CopyIntFromByte(bufferIn, 28);
			nOdds50 = Struct.CopyIntFromByte(bufferIn, 32);
			nOdds100 = Struct.CopyIntFromByte(bufferIn, 36);
			nOdds500 = Struct.CopyIntFromByte(bufferIn, 40);
			System.arraycopy(bufferIn, 44, szReserve, 0, szReserve.length);
			for (int i = 0; i < 10; i++)
			{
				nReserve[i] = Struct.CopyIntFromByte(bufferIn, 64 + i * 4);
			}
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			nResult = Struct.CopyIntFromByte(bufferIn, nStartPos + 0);
			nPlantidx = Struct.CopyIntFromByte(bufferIn, nStartPos + 4);
			nRoomidx = Struct.CopyIntFromByte(bufferIn, nStartPos + 8);
			nindex = Struct.CopyIntFromByte(bufferIn, nStartPos + 12);
			nFromUseridx = Struct.CopyIntFromByte(bufferIn, nStartPos + 16);
			nToUseridx = Struct.CopyIntFromByte(bufferIn, nStartPos + 20);
			nCash = Struct.CopyIntFromByte(bufferIn, nStartPos + 24);
			nOdds10 = Struct.CopyIntFromByte(bufferIn, nStartPos + 28);
			nOdds50 = Struct.CopyIntFromByte(bufferIn, nStartPos + 32);
			nOdds100 = Struct.CopyIntFromByte(bufferIn, nStartPos + 36);
			nOdds500 = Struct.CopyIntFromByte(bufferIn, nStartPos + 40);
			System.arraycopy(bufferIn, nStartPos + 44, szReserve, 0, szReserve.length);
			for (int i = 0; i < 10; i++)
			{
				nReserve[i] = Struct.CopyIntFromByte(bufferIn, nStartPos + 64 + i * 4);
			}
		}

	}

	/**
	 * Odds result read from a JSON object rather than from bytes; it has no encoder and no
	 * nBufferLen.
	 */
	public static class AVOddsDrawn
	{
		public int nFIdx;
		public String szFHead;
		public String FUserName;
		public int nFUserLevel;
		public int nFLevel;

		public int nTIdx;
		public String szTHead;
		public String TUserName;

		public int itemidx;
		public String roomidx;
		public String roomName;
		public String zbIdx;
		public int nHide;
		public long nCash;
		public int nOdds10;
		public int nOdds50;
		public int nOdds100;
		public int nOdds500;

		/**
		 * Every key except nFUserLevel is fetched with a throwing getter, so a missing or mistyped
		 * key raises JSONException, which is caught and printed. Fields read before the failure
		 * keep their values and the rest stay 0 or null, so the caller receives a partly filled
		 * object and no exception.
		 */
		public AVOddsDrawn(JSONObject jsonObject)
		{
			try
			{
				this.nFIdx = jsonObject.getInt("nFIdx");
				this.szFHead = jsonObject.getString("szFHead");
				this.FUserName = jsonObject.getString("FUserName");
				// nFUserLevel is optional: when the key is absent the field stays 0 and parsing
				// continues.
				if (jsonObject.has("nFUserLevel"))
					this.nFUserLevel = jsonObject.getInt("nFUserLevel");
				this.nFLevel = jsonObject.getInt("nFLevel");

				this.nTIdx = jsonObject.getInt("nTIdx");
				this.szTHead = jsonObject.getString("szTHead");
				this.TUserName = jsonObject.getString("TUserName");

				this.itemidx = jsonObject.getInt("itemidx");
				this.roomidx = jsonObject.getString("roomidx");
				this.roomName = jsonObject.getString("roomName");
				this.zbIdx = jsonObject.getString("zbIdx");
				this.nHide = jsonObject.getInt("nHide");
				// nCash is read as a long here, so amounts beyond the int range survive, whereas
				// AVOddsRes holds nCash in four bytes.
				this.nCash = jsonObject.getLong("nCash");
				this.nOdds10 = jsonObject.getInt("nOdds10");
				this.nOdds50 = jsonObject.getInt("nOdds50");
				this.nOdds100 = jsonObject.getInt("nOdds100");
				this.nOdds500 = jsonObject.getInt("nOdds500");
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A 1008-byte record: a one-byte nType at 0, bytes 1..3 unused, nFromUserIdx at 4..7 and a
	 * 1000-byte szContent at 8..1007.
	 */
	public static class AVTempPost 
	{
		public static int nBufferLen=1008;
		public byte nType;
		public int nFromUserIdx;
		public byte[] szContent=new byte[1000];
		
	public byte[] GetBuffer()
	{
		final byte[] buffer=new byte[1008];
		
		buffer[0]=nType;
		Struct.CopyByteFromInt(nFromUserIdx, buffer, 4);
		Struct.CopyByte(szContent, buffer, 8);

		return buffer;
	}

	public void SetBuffer( byte[] bufferIn )
	{
		nType=bufferIn[0];
		nFromUserIdx=Struct.CopyIntFromByte(bufferIn, 4);
	    System.arraycopy(bufferIn, 8, szContent, 0, szContent.length);
	}

	public void SetBuffer( byte[] bufferIn,int nStartPos, int nLength  )
	{
	nType=bufferIn[nStartPos+0];
	nFromUserIdx=Struct.CopyIntFromByte(bufferIn, nStartPos+4);
	System.arraycopy(bufferIn, nStartPos+8, szContent, 0, szContent.length);
	}
	}
	
	/**
	 * A 28-byte record: nType at 0, a 20-byte szToUserID at 1..20, a 3-byte szFree at 21..23 and
	 * nMessageLength at 24..27. Here the three filler bytes are a field of their own and are
	 * copied both ways, unlike the skipped gaps in other records.
	 */
	static class AVTextTalk
	{
		public static int nBufferLen = 28;

		public byte nType;
		public byte[] szToUserID = new byte[20];
		public byte[] szFree = new byte[3];
		public int nMessageLength = 0;

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[28];

			buffer[0] = nType;
			Struct.CopyByte(szToUserID, buffer, 1);
			Struct.CopyByte(szFree, buffer, 21);
			Struct.CopyByteFromInt(nMessageLength, buffer, 24);

			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			nType = bufferIn[0];
			System.arraycopy(bufferIn, 1, szToUserID, 0, szToUserID.length);
			System.arraycopy(bufferIn, 21, szFree, 0, szFree.length);
			nMessageLength = Struct.CopyIntFromByte(bufferIn, 24);
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			nType = bufferIn[nStartPos + 0];
			System.arraycopy(bufferIn, nStartPos + 1, szToUserID, 0, szToUserID.length);
			System.arraycopy(bufferIn, nStartPos + 21, szFree, 0, szFree.length);
			nMessageLength = Struct.CopyIntFromByte(bufferIn, nStartPos + 24);
		}

	}
	
	/**
	 * A 12-byte record of three ints: dwUseridx at 0, nPos at 4 and dwNum at 8.
	 */
	public static class TAVMultiroomReMobNum 
	{
		public static int nBufferLen=12;
		
		public int dwUseridx;
		
		public int nPos;
	    public int dwNum;

	    public byte[] GetBuffer()
		{
			final byte[] buffer=new byte[nBufferLen];

			Struct.CopyByteFromInt(dwUseridx, buffer, 0);
			Struct.CopyByteFromInt(nPos, buffer, 4);
			Struct.CopyByteFromInt(dwNum, buffer, 8);

			return buffer;
		}

		public void SetBuffer( byte[] bufferIn,int nStartPos, int nLength )
		{
			dwUseridx=Struct.CopyIntFromByte(bufferIn,nStartPos+0);
			nPos=Struct.CopyIntFromByte(bufferIn,nStartPos+4);
			dwNum=Struct.CopyIntFromByte(bufferIn,nStartPos+8);
		}

	}
	
    /**
     * A 108-byte record: nRet at 0, four 20-byte blocks at 1, 21, 41 and 61, a 23-byte szReason at
     * 81..103, and nTime at 104..107. The 23-byte reason brings nTime onto a four-byte boundary
     * with no padding.
     */
    static class AVMULTIKickRoomUser
    {
        public static int nBufferLen = 108;

        public byte nRet;
        public byte[] szUserID = new byte[20];
        public byte[] szReserver = new byte[20];
        public byte[] szAdminID = new byte[20];
        public byte[] szAdminName = new byte[20];
        public byte[] szReason = new byte[23];
        public int  nTime;

        public byte[] GetBuffer()
        {
            final byte[] buffer = new byte[nBufferLen];

            buffer[0] = nRet;
            Struct.CopyByte(szUserID, buffer, 1);
            Struct.CopyByte(szReserver, buffer, 21);

            Struct.CopyByte(szAdminID, buffer, 41);
            Struct.CopyByte(szAdminName, buffer, 61);
            Struct.CopyByte(szReason, buffer, 81);
            Struct.CopyByteFromInt(nTime, buffer, 104);

            return buffer;
        }

        public void SetBuffer(byte[] bufferIn)
        {
            nRet = bufferIn[0];
            System.arraycopy(bufferIn, 1, szUserID, 0, szUserID.length);
            System.arraycopy(bufferIn, 21, szReserver, 0, szReserver.length);

            System.arraycopy(bufferIn, 41, szAdminID, 0, szAdminID.length);
            System.arraycopy(bufferIn, 61, szAdminName, 0, szAdminName.length);
            System.arraycopy(bufferIn, 81, szReason, 0, szReason.length);
            nTime = Struct.CopyIntFromByte(bufferIn, 104);
        }

        public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
        {
            nRet = bufferIn[nStartPos + 0];
            System.arraycopy(bufferIn, nStartPos + 1, szUserID, 0, szUserID.length);
            System.arraycopy(bufferIn, nStartPos + 21, szReserver, 0, szReserver.length);
            System.arraycopy(bufferIn, nStartPos + 41, szAdminID, 0, szAdminID.length);
            System.arraycopy(bufferIn, nStartPos + 61, szAdminName, 0, szAdminName.length);
            System.arraycopy(bufferIn, nStartPos + 81, szReason, 0, szReason.length);
            nTime = Struct.CopyIntFromByte(bufferIn, nStartPos + 104);
        }
    }

    /**
     * A 56-byte record: four ints at 0..15 and ten reserve ints at 16..55; its fields have package
     * access.
     */
    static class AVMultiMobLineInfo
    {
        public static int nBufferLen = 56;

        int nRet;
        int nFromUserID;
        int nToUserID;
        int nPos;
        int[] nReserver = new int[10];

        public byte[] GetBuffer()
        {
            final byte[] buffer = new byte[nBufferLen];

            Struct.CopyByteFromInt(nRet, buffer, 0);
            Struct.CopyByteFromInt(nFromUserID, buffer, 4);

            Struct.CopyByteFromInt(nToUserID, buffer, 8);
            Struct.CopyByteFromInt(nPos, buffer, 12);

            for (int i = 0; i < 10; i++)
            {
                Struct.CopyByteFromInt(nReserver[i], buffer, i * 4 + 16);
            }

            return buffer;
        }

        public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
        {
            nRet = Struct.CopyIntFromByte(bufferIn, nStartPos + 0);
            nFromUserID = Struct.CopyIntFromByte(bufferIn, nStartPos + 4);

            nToUserID = Struct.CopyIntFromByte(bufferIn, nStartPos + 8);
            nPos = Struct.CopyIntFromByte(bufferIn, nStartPos + 12);

            for (int i = 0; i < 10; i++)
            {
                nReserver[i] = Struct.CopyIntFromByte(bufferIn, nStartPos + i * 4 + 16);
            }
        }
    }
	
	/**
	 * A 32-byte record: nRet, nUserID and nToUserID at 0, 4 and 8, then 20 reserve bytes at
	 * 12..31.
	 */
	static class AVMultiMobLineActiveInfo
	{
		public static int nBufferLen = 32;

		int nRet;
		int nUserID;
		int nToUserID;
		byte[] szReserve = new byte[20];

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			Struct.CopyByteFromInt(nRet, buffer, 0);
			Struct.CopyByteFromInt(nUserID, buffer, 4);

			Struct.CopyByteFromInt(nToUserID, buffer, 8);

			Struct.CopyByte(szReserve, buffer, 12);

			return buffer;
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			nRet = Struct.CopyIntFromByte(bufferIn, nStartPos + 0);
			nUserID = Struct.CopyIntFromByte(bufferIn, nStartPos + 4);

			nToUserID = Struct.CopyIntFromByte(bufferIn, nStartPos + 8);

			System.arraycopy(bufferIn, nStartPos + 12, szReserve, 0, szReserve.length);
		}
	}
	
	/**
	 * A 44-byte record: a 20-byte szUserID, a 20-byte szReserver and nFansNum at 40. Compared with
	 * AVOnlyUserIDRES, it has no result code and no int array.
	 */
	static class TAVOnlyUserID 
	{
		public static int nBufferLen=44;
		
		byte[] szUserID=new byte[20];
		public byte[] szReserver=new byte[20];
		public int nFansNum;
		
		public byte[] GetBuffer()
		{
			final byte[] buffer=new byte[nBufferLen];

			Struct.CopyByte(szUserID, buffer, 0);
			Struct.CopyByte(szReserver, buffer, 20);
			Struct.CopyByteFromInt(nFansNum, buffer, 40);

			return buffer;
		}

		public void SetBuffer( byte[] bufferIn,int nStartPos )
		{
			System.arraycopy(bufferIn, nStartPos, szUserID, 0, szUserID.length);
			System.arraycopy(bufferIn, nStartPos+20, szReserver, 0, szReserver.length);
			nFansNum=Struct.CopyIntFromByte(bufferIn, nStartPos+40);
		}
	}
	
	/**
	 * A decode-only record: twenty longs at 0..159 followed by 20 reserve bytes at 160..179.
	 * nBufferLen is 184, so the four bytes after the reserve are read by neither SetBuffer.
	 */
	static class AVInitUserInfo
	{
		public static int nBufferLen = 184;

		public long nParam[] = new long[20];

		public byte[] szReserver = new byte[20];

		public void SetBuffer(byte[] bufferIn)
		{
			// A long past the end of bufferIn becomes 0, but the reserve copy below throws unless
			// bufferIn holds at least 180 bytes.
			for (int i = 0; i < 20; i++)
			{
				nParam[i]=Struct.CopyLongFromByte(bufferIn,0+i*8);
			}

			System.arraycopy(bufferIn, 160, szReserver, 0, szReserver.length);
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			for (int i = 0; i < 20; i++)
			{
				nParam[i]=Struct.CopyLongFromByte(bufferIn,nStartPos+i*8);
			}

			System.arraycopy(bufferIn, nStartPos + 160, szReserver, 0, szReserver.length);
		}

	}
	
	/**
	 * A 220-byte record mixing ints and text blocks: roomidx 0, sztime 4..55, fromidx 56, szFname
	 * 60..91, fromsex 92, Toidx 96, szTname 100..131, tosex 132, szGiftname 136..155, szunitname
	 * 156..165, szRoomname 166..215 and platId 216..219.
	 */
	static class AVOfflineISOhook
	{
		public static int nBufferLen = 220;
		public int roomidx;
		public byte[] sztime = new byte[52];

		public int fromidx;
		public byte[] szFname = new byte[32];
		public int fromsex;
		public int Toidx;

		public byte[] szTname = new byte[32];
		public int tosex;

		public byte[] szGiftname = new byte[20];
		public byte[] szunitname = new byte[10];
		public byte[] szRoomname = new byte[50];
        public int platId;

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			Struct.CopyByteFromInt(roomidx, buffer, 0);
			Struct.CopyByte(sztime, buffer, 4);

			Struct.CopyByteFromInt(fromidx, buffer, 56);
			Struct.CopyByte(szFname, buffer, 60);
			Struct.CopyByteFromInt(fromsex, buffer, 92);

			Struct.CopyByteFromInt(Toidx, buffer, 96);
			Struct.CopyByte(szTname, buffer, 100);
			Struct.CopyByteFromInt(tosex, buffer, 132);
			
			Struct.CopyByte(szGiftname, buffer, 136);
			Struct.CopyByte(szunitname, buffer, 156);
			// szRoomname starts at 166, the first byte after the 10-byte szunitname, so the
			// 50-byte block ends at 215 and platId lands on 216.
			Struct.CopyByte(szRoomname, buffer,166);
			Struct.CopyByteFromInt(platId, buffer, 216);
			return buffer;
		}

		/**
		 * Needs at least 216 bytes for the szRoomname copy; platId then reads as 0 when bufferIn
		 * stops before 220.
		 */
		public void SetBuffer(byte[] bufferIn)
		{
			roomidx=Struct.CopyIntFromByte(bufferIn,0);
			System.arraycopy(bufferIn, 4, sztime, 0, sztime.length);

			fromidx=Struct.CopyIntFromByte(bufferIn,56);
			System.arraycopy(bufferIn, 60, szFname, 0, szFname.length);
			fromsex=Struct.CopyIntFromByte(bufferIn,92);

			Toidx=Struct.CopyIntFromByte(bufferIn,96);
			System.arraycopy(bufferIn, 100, szTname, 0, szTname.length);
			tosex=Struct.CopyIntFromByte(bufferIn,132);	

			System.arraycopy(bufferIn, 136, szGiftname, 0, szGiftname.length);
			System.arraycopy(bufferIn, 156, szunitname, 0, szunitname.length);
			System.arraycopy(bufferIn, 166, szRoomname, 0, szRoomname.length);
			platId=Struct.CopyIntFromByte(bufferIn,216);
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			roomidx=Struct.CopyIntFromByte(bufferIn,nStartPos+0);
			System.arraycopy(bufferIn, nStartPos+4, sztime, 0, sztime.length);

			fromidx=Struct.CopyIntFromByte(bufferIn,nStartPos+56);
			System.arraycopy(bufferIn, nStartPos+60, szFname, 0, szFname.length);
			fromsex=Struct.CopyIntFromByte(bufferIn,nStartPos+92);

			Toidx=Struct.CopyIntFromByte(bufferIn,nStartPos+96);
			System.arraycopy(bufferIn, nStartPos+100, szTname, 0, szTname.length);
			tosex=Struct.CopyIntFromByte(bufferIn,nStartPos+132);	

			System.arraycopy(bufferIn, nStartPos+136, szGiftname, 0, szGiftname.length);
			System.arraycopy(bufferIn, nStartPos+156, szunitname, 0, szunitname.length);
			System.arraycopy(bufferIn, nStartPos+166, szRoomname, 0, szRoomname.length);
			platId=Struct.CopyIntFromByte(bufferIn,nStartPos+216);
		}
	}
	
	/**
	 * An 826-byte record: msgType at 0, leftCnt at 4, then three text blocks with no gaps, 50
	 * bytes at 8, 256 at 58 and 512 at 314, reaching 825.
	 */
	static class AVOfflineSystem
	{
		public static int nBufferLen = 826;
		public int msgType;
		public int leftCnt;
		public byte[] szTime = new byte[50];
		public byte[] systemMsg = new byte[256];
		public byte[] awardUrl = new byte[512];

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			Struct.CopyByteFromInt(msgType, buffer, 0);
			Struct.CopyByteFromInt(leftCnt, buffer, 4);
			Struct.CopyByte(szTime, buffer, 8);
			Struct.CopyByte(systemMsg, buffer, 58);
			Struct.CopyByte(awardUrl, buffer, 314);

			return buffer;
		}

		/**
		 * Needs all 826 bytes, since the awardUrl copy reads 314..825; on a shorter array the two
		 * ints alone would read as 0, but the block copies throw.
		 */
		public void SetBuffer(byte[] bufferIn)
		{
			msgType=Struct.CopyIntFromByte(bufferIn,0);
			leftCnt=Struct.CopyIntFromByte(bufferIn,4);
			System.arraycopy(bufferIn, 8, szTime, 0, szTime.length);
			System.arraycopy(bufferIn, 58, systemMsg, 0, systemMsg.length);	
			System.arraycopy(bufferIn, 314, awardUrl, 0, awardUrl.length);	
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			msgType=Struct.CopyIntFromByte(bufferIn,nStartPos+0);
			leftCnt=Struct.CopyIntFromByte(bufferIn,nStartPos+4);
			System.arraycopy(bufferIn, nStartPos+8, szTime, 0, szTime.length);
			System.arraycopy(bufferIn, nStartPos+58, systemMsg, 0, systemMsg.length);	
			System.arraycopy(bufferIn, nStartPos+314, awardUrl, 0, awardUrl.length);	
		}
	}
		
    /**
     * A 60-byte record: nState at 0, nUserIdx at 4 and a 50-byte szInfo at 8..57. Bytes 58 and 59
     * are neither written nor read, so they go out as zero.
     */
    static class AVUpdateCompereState
    {
        public static int nBufferLen = 60;

        public int nState;
        public int nUserIdx;
        public byte[] szInfo = new byte[50];

        public byte[] GetBuffer()
        {
            final byte[] buffer = new byte[nBufferLen];

            Struct.CopyByteFromInt(nState, buffer, 0);
            Struct.CopyByteFromInt(nUserIdx, buffer, 4);
            Struct.CopyByte(szInfo, buffer, 8);

            return buffer;
        }

        public void SetBuffer(byte[] bufferIn)
        {
        	nState=Struct.CopyIntFromByte(bufferIn,0);
        	nUserIdx=Struct.CopyIntFromByte(bufferIn,4);
        	System.arraycopy(bufferIn, 8, szInfo, 0, szInfo.length);
        }

        public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
        {
        	nState=Struct.CopyIntFromByte(bufferIn,nStartPos+0);
        	nUserIdx=Struct.CopyIntFromByte(bufferIn,nStartPos+4);
           	System.arraycopy(bufferIn, nStartPos+8, szInfo, 0, szInfo.length);
        }
    }

    /**
     * Anchor microphone switch (102980): the user id at 0 and the state at 4, two little-endian
     * ints, 8 bytes.
     */
    static class AVUserAudioChange
    {
        public static int nBufferLen = 8;

        public int nUserID;
        public int nState;

        /**
         * The only decoder, since there is no GetBuffer; ints past the end of bufferIn read as 0.
         */
        public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
        {
        	nUserID=Struct.CopyIntFromByte(bufferIn,nStartPos+0);
        	nState=Struct.CopyIntFromByte(bufferIn,nStartPos+4);
        }
    }
	
	/**
	 * A 24-byte record: three ints at 0, 4 and 8, bytes 12..15 skipped, then the long
	 * dwTodayIntegralCnt at 16..23. The gap puts the long on an eight-byte boundary, so its offset
	 * is 16, not 12.
	 */
	public  static 	class 	AVTagTodayHostIntegralCnt
	{
		public	static int  nBufferLen=24;
		public  int		    dwServerID;				// 房间服务器ID
		public  int		    dwRoomID;					// 房间ID
		public  int		    dwHostID;					//主播ID
		public  long		dwTodayIntegralCnt;
		
		public byte[] GetBuffer()
		{
			final byte[] buffer=new byte[nBufferLen];
			
			Struct.CopyByteFromInt(dwServerID, buffer, 0);
			Struct.CopyByteFromInt(dwRoomID, buffer, 4);
			Struct.CopyByteFromInt(dwHostID, buffer, 8);
			Struct.CopyByteFromLong(dwTodayIntegralCnt, buffer, 16);		
			
			return buffer;
		}

		public void SetBuffer( byte[] bufferIn )
		{		
			dwServerID=Struct.CopyIntFromByte(bufferIn,0);
			dwRoomID=Struct.CopyIntFromByte(bufferIn,4);
			dwHostID=Struct.CopyIntFromByte(bufferIn,8);
			dwTodayIntegralCnt=Struct.CopyLongFromByte(bufferIn,16);
		}
		
		 public void SetBuffer( byte[] bufferIn, int nStartPos, int length )
		 {		
			dwServerID=Struct.CopyIntFromByte(bufferIn,nStartPos+0);
			dwRoomID=Struct.CopyIntFromByte(bufferIn,nStartPos+4);
			dwHostID=Struct.CopyIntFromByte(bufferIn,nStartPos+8);
			dwTodayIntegralCnt=Struct.CopyLongFromByte(bufferIn,nStartPos+16);
		 }
	}
	
	/**
	 * A 32-byte variant that stores all four values as longs at 0, 8, 16 and 24, so ids beyond the
	 * int range fit. Its fields have package access and its only decoder takes a start position.
	 */
	static class  AVTodayHostIntegralCntNew
	{
		public	static int  nBufferLen=32;
		long		    dwServerID;				// 房间服务器ID
		long		    dwRoomID;					// 房间ID
		long		    dwHostID;					//主播ID
		long		dwTodayIntegralCnt;
		
		public byte[] GetBuffer()
		{
			final byte[] buffer=new byte[nBufferLen];
			Struct.CopyByteFromLong(dwServerID, buffer, 0);
			Struct.CopyByteFromLong(dwRoomID, buffer, 8);
			Struct.CopyByteFromLong(dwHostID, buffer, 16);
			Struct.CopyByteFromLong(dwTodayIntegralCnt, buffer, 24);
			return buffer;
		}

		public void SetBuffer( byte[] bufferIn,int nStartPos )
		{			
			dwServerID=Struct.CopyLongFromByte(bufferIn,nStartPos+0);
			dwRoomID=Struct.CopyLongFromByte(bufferIn,nStartPos+8);
			dwHostID=Struct.CopyLongFromByte(bufferIn,nStartPos+16);
			dwTodayIntegralCnt=Struct.CopyLongFromByte(bufferIn,nStartPos+24);
		}
	}
	
	/**
	 * A 40-byte record of five longs at 0, 8, 16, 24 and 32; the first four follow the
	 * AVTodayHostIntegralCntNew layout, and loveliness is appended at 32.
	 */
	public static class AVTodayHostLoveLiness
	{
		public static int nBufferLen = 40;

		public  long		    serverID;				    //房间服务器ID
		public  long		    roomID;					    //房间ID
		public  long		    hostID;					    //主播ID
		public  long		    todayIntegralCnt;
		public  long		    loveliness;		            //魅力值

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			Struct.CopyByteFromLong(serverID      ,            buffer,  0);
			Struct.CopyByteFromLong(roomID        ,            buffer,  8);
			Struct.CopyByteFromLong(hostID        ,            buffer,  16);
			Struct.CopyByteFromLong(todayIntegralCnt ,         buffer,  24);
			Struct.CopyByteFromLong(loveliness    ,            buffer,  32);
			
			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			serverID           =Struct.CopyLongFromByte(bufferIn , 0);
			roomID             =Struct.CopyLongFromByte(bufferIn , 8);
			hostID             =Struct.CopyLongFromByte(bufferIn , 16);
			todayIntegralCnt   =Struct.CopyLongFromByte(bufferIn , 24);
			loveliness         =Struct.CopyLongFromByte(bufferIn , 32);
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			serverID           =Struct.CopyLongFromByte(bufferIn,nStartPos + 0);
			roomID             =Struct.CopyLongFromByte(bufferIn,nStartPos + 8);
			hostID             =Struct.CopyLongFromByte(bufferIn,nStartPos + 16);
			todayIntegralCnt   =Struct.CopyLongFromByte(bufferIn,nStartPos + 24);
			loveliness         =Struct.CopyLongFromByte(bufferIn,nStartPos + 32);
		}
	}
	
	/**
	 * A 148-byte record whose wire order differs from its field order: nRet, nPlant, nUserIdx,
	 * nOwnBox, nReWardNum, nPos and nSubCash fill 0..27, then szRoomName 28..77, szUserName
	 * 78..127 and szReserve 128..147.
	 */
	public static class AVOpenTBox
	{
		public static int nBufferLen = 148;
		public int nPlant;
		public int nUserIdx; // 用户IDX
		public int nOwnBox;
		public int nRet;
		public byte[] szRoomName = new byte[50];// 房间名
		public byte[] szUserName = new byte[50];// 用户昵称
		public int nReWardNum;
		public int nPos;
		public int nSubCash;
		public byte[] szReserve = new byte[20];

		public byte[] GetBuffer()
		{
			final byte[] buffer=new byte[nBufferLen];
			
			// nRet goes first even though it is declared fourth; reordering these calls changes
			// the layout, and the change must be matched in both SetBuffer overloads.
			Struct.CopyByteFromInt(nRet, buffer, 0);
			Struct.CopyByteFromInt(nPlant, buffer,4);
			Struct.CopyByteFromInt(nUserIdx, buffer, 8);
			Struct.CopyByteFromInt(nOwnBox, buffer, 12);
			Struct.CopyByteFromInt(nReWardNum, buffer, 16);
			Struct.CopyByteFromInt(nPos, buffer, 20);
			Struct.CopyByteFromInt(nSubCash, buffer, 24);
			
			Struct.CopyByte(szRoomName, buffer, 28);
			Struct.CopyByte(szUserName, buffer, 78);
			Struct.CopyByte(szReserve, buffer, 128);

			return buffer;
		}

		public void SetBuffer( byte[] bufferIn )
		{
			nRet=Struct.CopyIntFromByte(bufferIn,0);
			nPlant=Struct.CopyIntFromByte(bufferIn,4);
			nUserIdx=Struct.CopyIntFromByte(bufferIn,8);
			nOwnBox=Struct.CopyIntFromByte(bufferIn,12);
			nReWardNum=Struct.CopyIntFromByte(bufferIn,16);
			nPos=Struct.CopyIntFromByte(bufferIn,20);
			nSubCash=Struct.CopyIntFromByte(bufferIn,24);
			
			System.arraycopy(bufferIn, 28, szRoomName, 0, szRoomName.length);
			System.arraycopy(bufferIn, 78, szUserName, 0, szUserName.length);
			System.arraycopy(bufferIn, 128, szReserve, 0, szReserve.length);
		}
		
		public void SetBuffer( byte[] bufferIn,int nStartPos, int nLength )
		{
			nRet=Struct.CopyIntFromByte(bufferIn,nStartPos + 0);
			nPlant=Struct.CopyIntFromByte(bufferIn,nStartPos + 4);
			nUserIdx=Struct.CopyIntFromByte(bufferIn,nStartPos + 8);
			nOwnBox=Struct.CopyIntFromByte(bufferIn,nStartPos + 12);
			nReWardNum=Struct.CopyIntFromByte(bufferIn,nStartPos + 16);
			nPos=Struct.CopyIntFromByte(bufferIn,nStartPos + 20);
			nSubCash=Struct.CopyIntFromByte(bufferIn,nStartPos + 24);
			
			System.arraycopy(bufferIn, nStartPos + 28, szRoomName, 0, szRoomName.length);
			System.arraycopy(bufferIn, nStartPos + 78, szUserName, 0, szUserName.length);
			System.arraycopy(bufferIn, nStartPos + 128, szReserve, 0, szReserve.length);
		}
	}
	
	/**
	 * A 132-byte record: a 32-byte byteKey at 0, four 20-byte blocks at 32, 52, 72 and 92, and the
	 * 20-byte Reserve at 112..131, whose last four bytes carry platidx.
	 */
	static class AVEnterRoomKey 
	{
		public static int nBufferLen=132;

		public byte[] byteKey=new byte[32];
		public byte[] UserID=new byte[20];
		public byte[] Password=new byte[20];
		public byte[] RoomID=new byte[20];
		public byte[] RoomPassword=new byte[20];
		
		public byte[] Reserve=new byte[20];
	
		// platidx 写入 Reserve[16..19]
		public int    platidx=0;
		
		public byte[] GetBuffer()
		{
			final byte[] buffer=new byte[nBufferLen];

			Struct.CopyByte(byteKey, buffer, 0);
			Struct.CopyByte(UserID, buffer, 32);
			Struct.CopyByte(Password, buffer, 52);
			Struct.CopyByte(RoomID, buffer, 72);
			Struct.CopyByte(RoomPassword, buffer, 92);
			
			// Writing platidx into Reserve before the copy changes the Reserve array itself, so
			// after GetBuffer Reserve[16..19] holds platidx, and the output carries it at 112 + 16
			// = 128..131.
			Struct.CopyByteFromInt(platidx, Reserve, 16);
			Struct.CopyByte(Reserve, buffer, 112);

			return buffer;
		}

		public void SetBuffer( byte[] bufferIn )
		{
			System.arraycopy(bufferIn, 0, byteKey, 0, byteKey.length);
			System.arraycopy(bufferIn, 32, UserID, 0, UserID.length);
			System.arraycopy(bufferIn, 52, Password, 0, Password.length);
			System.arraycopy(bufferIn, 72, RoomID, 0, RoomID.length);
			System.arraycopy(bufferIn, 92, RoomPassword, 0, RoomPassword.length);	
			// Reserve receives bytes 112..131, including the four bytes of platidx, but the
			// platidx field itself is left unchanged; CopyIntFromByte(Reserve, 16) recovers it.
			System.arraycopy(bufferIn, 112, Reserve, 0, Reserve.length);
		}
	}
		
	/**
	 * A 328-byte record: seven ints at 0..27, two 50-byte name blocks at 28..127, nMultiRoomID at
	 * 128, szRoomName 132..181, a 12-byte szDate 182..193, szAdvice 194..243, nHide at 244 and
	 * twenty reserve ints at 248..327.
	 */
	static class AVFireBroadCast 
	{
		public static int nBufferLen=328;
		public int  nItemIndex;
		public int  nReceiveType ;
		public int  nSourcePlat;
		public int	nFromPlantID;
		public int	nToPlantID;
		public int	nFromID;
		public int	nToUserID;
		public byte[] szUserName=new byte[50];
		public byte[] szRecUserName=new byte[50];
		public int  nMultiRoomID;		//房间ID 
		public byte[] szRoomName=new byte[50];		//房间名
		public byte[] szDate=new byte[12];			//时间
		public byte[] szAdvice=new byte[50];
		public int  nHide;
		public int[] nReserver=new int[20];

	public byte[] GetBuffer()
	{
		final byte[] buffer=new byte[nBufferLen];
		
		Struct.CopyByteFromInt(nItemIndex, buffer, 0);
		Struct.CopyByteFromInt(nReceiveType, buffer, 4);
		Struct.CopyByteFromInt(nSourcePlat, buffer, 8);
		Struct.CopyByteFromInt(nFromPlantID, buffer, 12);
		Struct.CopyByteFromInt(nToPlantID, buffer, 16);
		Struct.CopyByteFromInt(nFromID, buffer, 20);
		Struct.CopyByteFromInt(nToUserID, buffer, 24);
		
		Struct.CopyByte(szUserName, buffer, 28);
		Struct.CopyByte(szRecUserName, buffer, 78);
		Struct.CopyByteFromInt(nMultiRoomID, buffer, 128);
		
		Struct.CopyByte(szRoomName, buffer, 132);
		Struct.CopyByte(szDate, buffer, 182);
		Struct.CopyByte(szAdvice, buffer, 194);
		Struct.CopyByteFromInt(nHide, buffer, 244);
		// The loop bound nReserver.length ties the count to the array; with the declared 20
		// elements the last int ends at 248 + 79 = 327.
		for(int i=0;i<nReserver.length;i++)
		{
			Struct.CopyByteFromInt(nReserver[i], buffer, 248+i*4);
		}

		return buffer;
	}

	public void SetBuffer( byte[] bufferIn )
	{
		nItemIndex=Struct.CopyIntFromByte(bufferIn,0);
		nReceiveType=Struct.CopyIntFromByte(bufferIn,4);
		nSourcePlat=Struct.CopyIntFromByte(bufferIn,8);
		nFromPlantID=Struct.CopyIntFromByte(bufferIn,12);
		nToPlantID=Struct.CopyIntFromByte(bufferIn,16);
		nFromID=Struct.CopyIntFromByte(bufferIn,20);
		nToUserID=Struct.CopyIntFromByte(bufferIn,24);
		System.arraycopy(bufferIn, 28, szUserName, 0, szUserName.length);
		System.arraycopy(bufferIn, 78, szRecUserName, 0, szRecUserName.length);
		nMultiRoomID=Struct.CopyIntFromByte(bufferIn,128);
		
		System.arraycopy(bufferIn, 132, szRoomName, 0, szRoomName.length);
		System.arraycopy(bufferIn, 182, szDate, 0, szDate.length);
		System.arraycopy(bufferIn, 194, szAdvice, 0, szAdvice.length);
		nHide=Struct.CopyIntFromByte(bufferIn,244);
		for(int i=0;i<nReserver.length;i++)
		{
			nReserver[i]=Struct.CopyIntFromByte(bufferIn,248+i*4);
		}
	}
	
	public void SetBuffer( byte[] bufferIn,int nStartPos, int nLength  )
	{
		nItemIndex=Struct.CopyIntFromByte(bufferIn,nStartPos+0);
		nReceiveType=Struct.CopyIntFromByte(bufferIn,nStartPos+4);
		nSourcePlat=Struct.CopyIntFromByte(bufferIn,nStartPos+8);
		nFromPlantID=Struct.CopyIntFromByte(bufferIn,nStartPos+12);
		nToPlantID=Struct.CopyIntFromByte(bufferIn,nStartPos+16);
		nFromID=Struct.CopyIntFromByte(bufferIn,nStartPos+20);
		nToUserID=Struct.CopyIntFromByte(bufferIn,nStartPos+24);
		System.arraycopy(bufferIn, nStartPos+28, szUserName, 0, szUserName.length);
		System.arraycopy(bufferIn, nStartPos+78, szRecUserName, 0, szRecUserName.length);
		nMultiRoomID=Struct.CopyIntFromByte(bufferIn,nStartPos+128);
		
		System.arraycopy(bufferIn, nStartPos+132, szRoomName, 0, szRoomName.length);
		System.arraycopy(bufferIn, nStartPos+182, szDate, 0, szDate.length);
		System.arraycopy(bufferIn, nStartPos+194, szAdvice, 0, szAdvice.length);
		nHide=Struct.CopyIntFromByte(bufferIn,nStartPos+244);
		for(int i=0;i<nReserver.length;i++)
		{
			nReserver[i]=Struct.CopyIntFromByte(bufferIn,nStartPos+248+i*4);
		}
	}
}
	
	/**
	 * A 76-byte record: the byte bMsg at 0, bytes 1..3 unused, thirteen ints at 4..55 and 20
	 * reserve bytes at 56..75.
	 */
	static class AVMultiRoomItemMultiNew 
	{
		public static int nBufferLen=76;
		public byte     bMsg;
		public int		nItemIndex;
		public int		nCountNum;
		public int		nCurrentNum;
		public int		nRetVal;
		public int		nFromUserID;
		public int		nToUserID;
		public int		nMasterID;
		public int		nUserCash;
		public  int		nToUserScore;
		public  int		nMasterScore;
		public  int	     nSendNum;
		public int      nCharge;
		public int      nBoxNum;
		public byte[] szReserver=new byte[20];

	public byte[] GetBuffer()
	{
		final byte[] buffer=new byte[nBufferLen];
		
		buffer[0]=bMsg;
		Struct.CopyByteFromInt(nItemIndex, buffer, 4);
		Struct.CopyByteFromInt(nCountNum, buffer, 8);
		Struct.CopyByteFromInt(nCurrentNum, buffer, 12);
		Struct.CopyByteFromInt(nRetVal, buffer, 16);
		Struct.CopyByteFromInt(nFromUserID, buffer, 20);
		Struct.CopyByteFromInt(nToUserID, buffer, 24);
		Struct.CopyByteFromInt(nMasterID, buffer, 28);
		Struct.CopyByteFromInt(nUserCash, buffer, 32);
		Struct.CopyByteFromInt(nToUserScore, buffer, 36);
		Struct.CopyByteFromInt(nMasterScore, buffer, 40);
		Struct.CopyByteFromInt(nSendNum, buffer, 44);
		Struct.CopyByteFromInt(nCharge, buffer, 48);
		Struct.CopyByteFromInt(nBoxNum, buffer, 52);
		Struct.CopyByte(szReserver, buffer, 56);

		return buffer;
	}

	/**
	 * bMsg is read by direct index and the reserve by System.arraycopy, so this throws on a buffer
	 * shorter than 76 bytes, while the ints in between would read as 0.
	 */
	public void SetBuffer( byte[] bufferIn )
	{
		bMsg=bufferIn[0];
		nItemIndex=Struct.CopyIntFromByte(bufferIn,4);
		nCountNum=Struct.CopyIntFromByte(bufferIn,8);
		nCurrentNum=Struct.CopyIntFromByte(bufferIn,12);
		nRetVal=Struct.CopyIntFromByte(bufferIn,16);
		nFromUserID=Struct.CopyIntFromByte(bufferIn,20);
		nToUserID=Struct.CopyIntFromByte(bufferIn,24);
		nMasterID=Struct.CopyIntFromByte(bufferIn,28);
		nUserCash=Struct.CopyIntFromByte(bufferIn,32);
		nToUserScore=Struct.CopyIntFromByte(bufferIn,36);
		nMasterScore=Struct.CopyIntFromByte(bufferIn,40);
		nSendNum=Struct.CopyIntFromByte(bufferIn,44);
		nCharge=Struct.CopyIntFromByte(bufferIn,48);
		nBoxNum=Struct.CopyIntFromByte(bufferIn,52);
		
		System.arraycopy(bufferIn, 56, szReserver, 0, szReserver.length);
	}
	
	public void SetBuffer( byte[] bufferIn,int nStartPos, int nLength )
	{
		bMsg=bufferIn[nStartPos+0];
		nItemIndex=Struct.CopyIntFromByte(bufferIn,nStartPos+4);
		nCountNum=Struct.CopyIntFromByte(bufferIn,nStartPos+8);
		nCurrentNum=Struct.CopyIntFromByte(bufferIn,nStartPos+12);
		nRetVal=Struct.CopyIntFromByte(bufferIn,nStartPos+16);
		nFromUserID=Struct.CopyIntFromByte(bufferIn,nStartPos+20);
		nToUserID=Struct.CopyIntFromByte(bufferIn,nStartPos+24);
		nMasterID=Struct.CopyIntFromByte(bufferIn,nStartPos+28);
		nUserCash=Struct.CopyIntFromByte(bufferIn,nStartPos+32);
		nToUserScore=Struct.CopyIntFromByte(bufferIn,nStartPos+36);
		nMasterScore=Struct.CopyIntFromByte(bufferIn,nStartPos+40);
		nSendNum=Struct.CopyIntFromByte(bufferIn,nStartPos+44);
		nCharge=Struct.CopyIntFromByte(bufferIn,nStartPos+48);
		nBoxNum=Struct.CopyIntFromByte(bufferIn,nStartPos+52);
		
		System.arraycopy(bufferIn, nStartPos+56, szReserver, 0, szReserver.length);
	}
	}
	
	/**
	 * A 72-byte record: nItemIndex, nFromUserID and nFromLevel at 0..11, szFromName 12..31,
	 * nToUserID at 32, nToLevel at 36, szToName 40..59, then nSendNum, nCountNum and nCurrentNum
	 * at 60, 64 and 68.
	 */
	static class AVMultiRoomDisplayItem 
	{
		public static int  nBufferLen=72;
		public int nItemIndex;
		public int nFromUserID;
		public int nFromLevel;
		public byte[]	szFromName = new byte[20];
		public int nToUserID;
		public int	nToLevel;
		public byte[]	szToName = new byte[20];
		public int nSendNum;
		public int nCountNum;
		public int nCurrentNum;
		
	public byte[] GetBuffer()
	{
		final byte[] buffer=new byte[nBufferLen];
		
		Struct.CopyByteFromInt(nItemIndex, buffer, 0);
		Struct.CopyByteFromInt(nFromUserID, buffer, 4);
		Struct.CopyByteFromInt(nFromLevel, buffer, 8);
		Struct.CopyByte(szFromName, buffer, 12);
		Struct.CopyByteFromInt(nToUserID, buffer, 32);
		
		Struct.CopyByteFromInt(nToLevel, buffer, 36);
		Struct.CopyByte(szToName, buffer, 40);
		Struct.CopyByteFromInt(nSendNum, buffer, 60);
		
		Struct.CopyByteFromInt(nCountNum, buffer, 64);
		Struct.CopyByteFromInt(nCurrentNum, buffer, 68);

		return buffer;
	}

	public void SetBuffer( byte[] bufferIn )
	{
		nItemIndex=Struct.CopyIntFromByte(bufferIn,0);
		nFromUserID=Struct.CopyIntFromByte(bufferIn,4);
		nFromLevel=Struct.CopyIntFromByte(bufferIn,8);
		System.arraycopy(bufferIn, 12, szFromName, 0, szFromName.length);
		nToUserID=Struct.CopyIntFromByte(bufferIn,32);
		nToLevel=Struct.CopyIntFromByte(bufferIn,36);
		System.arraycopy(bufferIn, 40, szToName, 0, szToName.length);
		nSendNum=Struct.CopyIntFromByte(bufferIn,60);
		nCountNum=Struct.CopyIntFromByte(bufferIn,64);
		nCurrentNum=Struct.CopyIntFromByte(bufferIn,68);
	}
	
	public void SetBuffer( byte[] bufferIn,int nStartPos, int nLength  )
	{
		nItemIndex=Struct.CopyIntFromByte(bufferIn,nStartPos+0);
		nFromUserID=Struct.CopyIntFromByte(bufferIn,nStartPos+4);
		nFromLevel=Struct.CopyIntFromByte(bufferIn,nStartPos+8);
		System.arraycopy(bufferIn, nStartPos+12, szFromName, 0, szFromName.length);
		nToUserID=Struct.CopyIntFromByte(bufferIn,nStartPos+32);
		nToLevel=Struct.CopyIntFromByte(bufferIn,nStartPos+36);
		System.arraycopy(bufferIn, nStartPos+40, szToName, 0, szToName.length);
		nSendNum=Struct.CopyIntFromByte(bufferIn,nStartPos+60);
		nCountNum=Struct.CopyIntFromByte(bufferIn,nStartPos+64);
		nCurrentNum=Struct.CopyIntFromByte(bufferIn,nStartPos+68);
	}
}

	/**
	 * Eight ints fill 0..31, ten key ints fill 32..71, and the reserve bytes start at 72.
	 */
	static class TAVRoomCompereinfoNew
	{
		public static int nBufferLen = 92;

		public int Id;
		public int nVideoType;
		public int nMainIdx;
		public int nToUserIdx;
		public int nPhonePos;
		public int nAction;
		public int nColorNum;
		public int nAdminDo;
		public int[] nKey = new int[10];
		public byte[] szReserver = new byte[20];

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			Struct.CopyByteFromInt(Id, buffer, 0);
			Struct.CopyByteFromInt(nVideoType, buffer, 4);
			Struct.CopyByteFromInt(nMainIdx, buffer, 8);
			Struct.CopyByteFromInt(nToUserIdx, buffer, 12);
			Struct.CopyByteFromInt(nPhonePos, buffer, 16);

			Struct.CopyByteFromInt(nAction, buffer, 20);
			Struct.CopyByteFromInt(nColorNum, buffer, 24);
			Struct.CopyByteFromInt(nAdminDo, buffer, 28);

			for (int i = 0; i < 10; i++)
			{
				Struct.CopyByteFromInt(nKey[i], buffer, 32 + i * 4);
			}

			Struct.CopyByte(szReserver, buffer, 72);

			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			Id = Struct.CopyIntFromByte(bufferIn, 0);
			nVideoType = Struct.CopyIntFromByte(bufferIn, 4);
			nMainIdx = Struct.CopyIntFromByte(bufferIn, 8);
			nToUserIdx = Struct.CopyIntFromByte(bufferIn, 12);
			nPhonePos = Struct.CopyIntFromByte(bufferIn, 16);

			nAction = Struct.CopyIntFromByte(bufferIn, 20);
			nColorNum = Struct.CopyIntFromByte(bufferIn, 24);
			nAdminDo = Struct.CopyIntFromByte(bufferIn, 28);

			for (int i = 0; i < 10; i++)
			{
				nKey[i] = Struct.CopyIntFromByte(bufferIn, 32 + i * 4);
			}

			System.arraycopy(bufferIn, 72, szReserver, 0, szReserver.length);
		}

		/**
		 * Needs nStartPos + 92 bytes or the reserve copy throws; the ints on their own return 0
		 * past the end.
		 */
		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			Id = Struct.CopyIntFromByte(bufferIn, nStartPos + 0);
			nVideoType = Struct.CopyIntFromByte(bufferIn, nStartPos + 4);
			nMainIdx = Struct.CopyIntFromByte(bufferIn, nStartPos + 8);
			nToUserIdx = Struct.CopyIntFromByte(bufferIn, nStartPos + 12);
			nPhonePos = Struct.CopyIntFromByte(bufferIn, nStartPos + 16);

			nAction = Struct.CopyIntFromByte(bufferIn, nStartPos + 20);
			nColorNum = Struct.CopyIntFromByte(bufferIn, nStartPos + 24);
			nAdminDo = Struct.CopyIntFromByte(bufferIn, nStartPos + 28);

			for (int i = 0; i < 10; i++)
			{
				nKey[i] = Struct.CopyIntFromByte(bufferIn, nStartPos + 32 + i * 4);
			}

			System.arraycopy(bufferIn, nStartPos + 72, szReserver, 0, szReserver.length);
		}

	}
	
	/**
	 * A 348-byte record: eleven ints at 0..43, five text blocks of 50, 50, 12, 50 and 50 bytes at
	 * 44..255, the byte szItemType at 256, bytes 257..259 skipped, nToPlantFormID at 260,
	 * nCountSendNum at 264 and twenty reserve ints at 268..347.
	 */
	static class AVMultiRoomItemUnique
	{
		public static int nBufferLen = 348;
		public int		nItemIndex;
		public int		nNum;
		public int		nRetVal;
		public int		nFromUserID;
		public int		nToUserID;
		public int		nMasterID;
		public int		nUserCash;
		public  int		nToUserScore;
		public  int		nMasterScore;
		public  int	     nSendNum;
		public int      nSerialNum;
		public byte[]	szUserName = new byte[50];
		public byte[]	szRecUserName = new byte[50];
		public byte[]	szDate = new byte[12];
		public byte[]	szAdvice = new byte[50];
		public byte[]   szRoomType=new byte[50];
		public byte     szItemType;
		public int     nToPlantFormID;
		public int      nCountSendNum;
		public int[]    nReserver = new int[20];

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			Struct.CopyByteFromInt(nItemIndex, buffer, 0);
			Struct.CopyByteFromInt(nNum, buffer, 4);
			Struct.CopyByteFromInt(nRetVal, buffer, 8);
			Struct.CopyByteFromInt(nFromUserID, buffer, 12);
			Struct.CopyByteFromInt(nToUserID, buffer, 16);
			Struct.CopyByteFromInt(nMasterID, buffer, 20);
			Struct.CopyByteFromInt(nUserCash, buffer, 24);
			Struct.CopyByteFromInt(nToUserScore, buffer, 28);
			Struct.CopyByteFromInt(nMasterScore, buffer, 32);
			Struct.CopyByteFromInt(nSendNum, buffer, 36);
			Struct.CopyByteFromInt(nSerialNum, buffer, 40);

			Struct.CopyByte(szUserName, buffer, 44);
			Struct.CopyByte(szRecUserName, buffer, 94);
			Struct.CopyByte(szDate, buffer, 144);
			Struct.CopyByte(szAdvice, buffer, 156);
			Struct.CopyByte(szRoomType, buffer, 206);
			// szItemType occupies one byte; 257..259 stay zero, so the next int starts at 260.
			buffer[256] = szItemType;
			Struct.CopyByteFromInt(nToPlantFormID, buffer, 260);
			Struct.CopyByteFromInt(nCountSendNum, buffer, 264);
			for (int i = 0; i < 20; i++)
			{
				Struct.CopyByteFromInt(nReserver[i], buffer, 268 + i * 4);
			}

			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			nItemIndex = Struct.CopyIntFromByte(bufferIn, 0);
			nNum = Struct.CopyIntFromByte(bufferIn, 4);
			nRetVal = Struct.CopyIntFromByte(bufferIn, 8);
			nFromUserID = Struct.CopyIntFromByte(bufferIn, 12);
			nToUserID = Struct.CopyIntFromByte(bufferIn, 16);
			nMasterID = Struct.CopyIntFromByte(bufferIn, 20);
			nUserCash = Struct.CopyIntFromByte(bufferIn, 24);
			nToUserScore = Struct.CopyIntFromByte(bufferIn, 28);
			nMasterScore = Struct.CopyIntFromByte(bufferIn, 32);
			nSendNum = Struct.CopyIntFromByte(bufferIn, 36);
			nSerialNum = Struct.CopyIntFromByte(bufferIn, 40);
			System.arraycopy(bufferIn, 44, szUserName, 0, szUserName.length);
			System.arraycopy(bufferIn, 94, szRecUserName, 0, szRecUserName.length);
			System.arraycopy(bufferIn, 144, szDate, 0, szDate.length);
			System.arraycopy(bufferIn, 156, szAdvice, 0, szAdvice.length);
			System.arraycopy(bufferIn, 206, szRoomType, 0, szRoomType.length);
			szItemType = bufferIn[256];
			nToPlantFormID = Struct.CopyIntFromByte(bufferIn, 260);
			nCountSendNum = Struct.CopyIntFromByte(bufferIn, 264);
			for (int i = 0; i < 20; i++)
			{
				nReserver[i] = Struct.CopyIntFromByte(bufferIn, 268 + i * 4);
			}
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			nItemIndex = Struct.CopyIntFromByte(bufferIn, nStartPos + 0);
			nNum = Struct.CopyIntFromByte(bufferIn, nStartPos + 4);
			nRetVal = Struct.CopyIntFromByte(bufferIn, nStartPos + 8);
			nFromUserID = Struct.CopyIntFromByte(bufferIn, nStartPos + 12);
			nToUserID = Struct.CopyIntFromByte(bufferIn, nStartPos + 16);
			nMasterID = Struct.CopyIntFromByte(bufferIn, nStartPos + 20);
			nUserCash = Struct.CopyIntFromByte(bufferIn, nStartPos + 24);
			nToUserScore = Struct.CopyIntFromByte(bufferIn, nStartPos + 28);
			nMasterScore = Struct.CopyIntFromByte(bufferIn, nStartPos + 32);
			nSendNum = Struct.CopyIntFromByte(bufferIn, nStartPos + 36);
			nSerialNum = Struct.CopyIntFromByte(bufferIn, nStartPos + 40);
			System.arraycopy(bufferIn, nStartPos + 44, szUserName, 0, szUserName.length);
			System.arraycopy(bufferIn, nStartPos + 94, szRecUserName, 0, szRecUserName.length);
			System.arraycopy(bufferIn, nStartPos + 144, szDate, 0, szDate.length);
			System.arraycopy(bufferIn, nStartPos + 156, szAdvice, 0, szAdvice.length);
			System.arraycopy(bufferIn, nStartPos + 206, szRoomType, 0, szRoomType.length);
			szItemType = bufferIn[nStartPos + 256];
			nToPlantFormID = Struct.CopyIntFromByte(bufferIn, nStartPos + 260);
			nCountSendNum = Struct.CopyIntFromByte(bufferIn, nStartPos + 264);
			for (int i = 0; i < 20; i++)
			{
				nReserver[i] = Struct.CopyIntFromByte(bufferIn, nStartPos + 268 + i * 4);
			}
		}
	}
	
	/**
	 * A 336-byte record opening with the byte szItemType and a 51-byte szRoomType at 1..51, which
	 * together bring the first int to 52. Ten ints follow at 52..91 in the wire order nRetVal,
	 * nItemIndex, nUserID, nRoomID, nCash, nMeteorType, nReceiveType, nSendNum, nFly,
	 * nCountSendNum; then come szUserName 92..141, szRoomName 142..191, szDate 192..203, a 52-byte
	 * szAdvice 204..255 and twenty reserve ints at 256..335.
	 */
	static class AVMultiRoomMeteor
	{
		public static int nBufferLen = 336;
		public int nItemIndex;
		public int nRetVal;
		public int nUserID;
		public int nRoomID;
		public int nCash;
		public int nMeteorType;
		public int nReceiveType;
		public int nSendNum;
		public byte szItemType;
		public byte[] szRoomType = new byte[51];
		public byte[] szUserName = new byte[50];
		public byte[] szRoomName = new byte[50];
		public byte[] szDate = new byte[12];
		public byte[] szAdvice = new byte[52];
		public int nFly;
		public int nCountSendNum;
		public int[] nReserver = new int[20];
		
		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			buffer[0] = szItemType;
			Struct.CopyByte(szRoomType, buffer, 1);
			Struct.CopyByteFromInt(nRetVal, buffer, 52);
			Struct.CopyByteFromInt(nItemIndex, buffer, 56);
			Struct.CopyByteFromInt(nUserID, buffer, 60);
			Struct.CopyByteFromInt(nRoomID, buffer, 64);
			Struct.CopyByteFromInt(nCash, buffer, 68);
			Struct.CopyByteFromInt(nMeteorType, buffer, 72);
			Struct.CopyByteFromInt(nReceiveType, buffer, 76);
			Struct.CopyByteFromInt(nSendNum, buffer, 80);
			Struct.CopyByteFromInt(nFly, buffer, 84);
			Struct.CopyByteFromInt(nCountSendNum, buffer, 88);

			Struct.CopyByte(szUserName, buffer, 92);
			Struct.CopyByte(szRoomName, buffer, 142);
			Struct.CopyByte(szDate, buffer, 192);
			Struct.CopyByte(szAdvice, buffer, 204);
			for (int i = 0; i < nReserver.length; i++)
			{
				Struct.CopyByteFromInt(nReserver[i], buffer, 256+i*4);
			}

			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			// szItemType by direct index and szRoomType by arraycopy both throw on a buffer that
			// is too short; the ints after them read as 0 when missing.
			szItemType = bufferIn[0];
			System.arraycopy(bufferIn, 1, szRoomType, 0, szRoomType.length);
			nRetVal = Struct.CopyIntFromByte(bufferIn, 52);
			
			nItemIndex = Struct.CopyIntFromByte(bufferIn, 56);
			nUserID = Struct.CopyIntFromByte(bufferIn, 60);
			nRoomID = Struct.CopyIntFromByte(bufferIn, 64);
			nCash = Struct.CopyIntFromByte(bufferIn, 68);
			nMeteorType = Struct.CopyIntFromByte(bufferIn, 72);
			nReceiveType = Struct.CopyIntFromByte(bufferIn, 76);
			nSendNum = Struct.CopyIntFromByte(bufferIn, 80);
			nFly = Struct.CopyIntFromByte(bufferIn, 84);
			nCountSendNum = Struct.CopyIntFromByte(bufferIn, 88);

			System.arraycopy(bufferIn, 92, szUserName, 0, szUserName.length);
			System.arraycopy(bufferIn, 142, szRoomName, 0, szRoomName.length);
			System.arraycopy(bufferIn, 192, szDate, 0, szDate.length);
			System.arraycopy(bufferIn, 204, szAdvice, 0, szAdvice.length);
			for (int i = 0; i < nReserver.length; i++)
			{
				nReserver[i] = Struct.CopyIntFromByte(bufferIn, 256+i*4);
			}
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			szItemType = bufferIn[nStartPos + 0];
			System.arraycopy(bufferIn, nStartPos + 1, szRoomType, 0, szRoomType.length);
			nRetVal = Struct.CopyIntFromByte(bufferIn, nStartPos + 52);
			
			nItemIndex = Struct.CopyIntFromByte(bufferIn, nStartPos + 56);
			nUserID = Struct.CopyIntFromByte(bufferIn, nStartPos + 60);
			nRoomID = Struct.CopyIntFromByte(bufferIn, nStartPos + 64);
			nCash = Struct.CopyIntFromByte(bufferIn, nStartPos + 68);
			nMeteorType = Struct.CopyIntFromByte(bufferIn, nStartPos + 72);
			nReceiveType = Struct.CopyIntFromByte(bufferIn, nStartPos + 76);
			nSendNum = Struct.CopyIntFromByte(bufferIn, nStartPos + 80);
			nFly = Struct.CopyIntFromByte(bufferIn, nStartPos + 84);
			nCountSendNum = Struct.CopyIntFromByte(bufferIn, nStartPos + 88);

			System.arraycopy(bufferIn, nStartPos + 92, szUserName, 0, szUserName.length);
			System.arraycopy(bufferIn, nStartPos + 142, szRoomName, 0, szRoomName.length);
			System.arraycopy(bufferIn, nStartPos + 192, szDate, 0, szDate.length);
			System.arraycopy(bufferIn, nStartPos + 204, szAdvice, 0, szAdvice.length);
			for (int i = 0; i < nReserver.length; i++)
			{
				nReserver[i] = Struct.CopyIntFromByte(bufferIn, nStartPos + 256+i*4);
			}
		}
	}

	/**
	 * A 1520-byte record: nIdx at 0, a 1500-byte szContent at 4..1503, the byte szReserve at 1504,
	 * bytes 1505..1507 unused, then nReserve, nType and nUserIdx at 1508, 1512 and 1516.
	 */
	static class AVMultiRoomSysMsg
	{
		public static int nBufferLen = 1520;
		public int nIdx;
		public byte[] szContent = new byte[1500];
		public byte szReserve;
		public int nReserve;
		public int nType;
		public int nUserIdx;
		
		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			Struct.CopyByteFromInt(nIdx, buffer, 0);
			Struct.CopyByte(szContent, buffer, 4);

			buffer[1504] = szReserve;
			Struct.CopyByteFromInt(nReserve, buffer, 1508);

			Struct.CopyByteFromInt(nType, buffer, 1512);
			Struct.CopyByteFromInt(nUserIdx, buffer, 1516);

			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			nIdx = Struct.CopyIntFromByte(bufferIn, 0);

			System.arraycopy(bufferIn, 4, szContent, 0, szContent.length);
			szReserve = bufferIn[1504];
			nReserve = Struct.CopyIntFromByte(bufferIn, 1508);

			nType = Struct.CopyIntFromByte(bufferIn, 1512);
			nUserIdx = Struct.CopyIntFromByte(bufferIn, 1516);
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			nIdx = Struct.CopyIntFromByte(bufferIn, nStartPos + 0);

			System.arraycopy(bufferIn, nStartPos + 4, szContent, 0, szContent.length);
			szReserve = bufferIn[nStartPos + 1504];
			nReserve = Struct.CopyIntFromByte(bufferIn, nStartPos + 1508);

			nType = Struct.CopyIntFromByte(bufferIn, nStartPos + 1512);
			nUserIdx = Struct.CopyIntFromByte(bufferIn, nStartPos + 1516);
		}
	}
	
	/**
	 * A 16-byte record of four ints: nRet, serverid, roomidx and useridx at 0, 4, 8 and 12.
	 */
	static class AVOfflineReturn
	{
		public static int nBufferLen = 16;
		public int nRet;
		public int serverid;
		public int roomidx;
		public int useridx;

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			Struct.CopyByteFromInt(nRet, buffer, 0);
			Struct.CopyByteFromInt(serverid, buffer, 4);
			Struct.CopyByteFromInt(roomidx, buffer, 8);
			Struct.CopyByteFromInt(useridx, buffer, 12);

			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			nRet = Struct.CopyIntFromByte(bufferIn, 0);
			serverid = Struct.CopyIntFromByte(bufferIn, 4);
			roomidx = Struct.CopyIntFromByte(bufferIn, 8);
			useridx = Struct.CopyIntFromByte(bufferIn, 12);
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			nRet = Struct.CopyIntFromByte(bufferIn, nStartPos + 0);
			serverid = Struct.CopyIntFromByte(bufferIn, nStartPos + 4);
			roomidx = Struct.CopyIntFromByte(bufferIn, nStartPos + 8);
			useridx = Struct.CopyIntFromByte(bufferIn, nStartPos + 12);
		}
	}
	
	/**
	 * An eight-byte record: nUserID as an int at 0 and a 4-byte type block at 4..7, which is
	 * copied raw rather than byte-swapped like an int.
	 */
	static class AVOfflineStatus 
	{
		public static int nBufferLen = 8;
		public int nUserID;
		public byte[] type = new byte[4];

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			Struct.CopyByteFromInt(nUserID, buffer, 0);
			Struct.CopyByte(type, buffer, 4);
			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			nUserID = Struct.CopyIntFromByte(bufferIn, 0);
			System.arraycopy(bufferIn, 4, type, 0, type.length);
		}
	}
	
	/**
	 * 1024 bytes carried without interpretation; both directions copy userInfo straight, and the
	 * start-position SetBuffer needs nStartPos + 1024 bytes in bufferIn.
	 */
	static class AVNetState {
		public static int  nBufferLen=1024;
		public byte[] userInfo=new byte[1024];
		
	public byte[] GetBuffer()
	{
		final byte[] buffer=new byte[nBufferLen];
		
		Struct.CopyByte(userInfo, buffer, 0);

		return buffer;
	}

	public void SetBuffer( byte[] bufferIn )
	{
		System.arraycopy(bufferIn, 0, userInfo, 0, userInfo.length);
	}
	
	public void SetBuffer( byte[] bufferIn,int nStartPos,int nLength )
	{
		System.arraycopy(bufferIn, nStartPos+0, userInfo, 0, userInfo.length);
	}
	}
	
	/**
	 * A 12-byte record of three ints: net at 0, speed at 4 and idx at 8.
	 */
	public static class AVNetSpeed 
	{
		public static int  nBufferLen=12;
		public int  		net;
		public int		speed;		
		public int		idx;
		
		public byte[] GetBuffer() 
	{
		final byte[] buffer=new byte[nBufferLen];
		
		Struct.CopyByteFromInt(net, buffer, 0);
		Struct.CopyByteFromInt(speed, buffer, 4);
		Struct.CopyByteFromInt(idx, buffer, 8);
		
		return buffer;
	}

	public void SetBuffer( byte[] bufferIn )
	{
		net=Struct.CopyIntFromByte(bufferIn,0);
		speed=Struct.CopyIntFromByte(bufferIn,4);
		idx=Struct.CopyIntFromByte(bufferIn,8);
	}
	
	public void SetBuffer( byte[] bufferIn,int nStartPos, int nLength )
	{
		net=Struct.CopyIntFromByte(bufferIn,nStartPos+0);
		speed=Struct.CopyIntFromByte(bufferIn,nStartPos+4);
		idx=Struct.CopyIntFromByte(bufferIn,nStartPos+8);
	}
	}
	
	/**
	 * A 40-byte record: nRet, nIdx and nFIdx at 0..11, a 20-byte sNickName at 12..31, then
	 * nPlantID at 32 and nFPlantID at 36.
	 */
	static class AVPlatUserInfo 
	{
		public static int  nBufferLen=40;
		int nRet;
		int nIdx;
		int nFIdx;
		byte[] sNickName=new byte[20];
		int nPlantID;
		int nFPlantID;
		public byte[] userInfo=new byte[40];
		
	public byte[] GetBuffer()
	{
		final byte[] buffer=new byte[nBufferLen];
		
		Struct.CopyByteFromInt(nRet, buffer, 0);
		Struct.CopyByteFromInt(nIdx, buffer, 4);
		Struct.CopyByteFromInt(nFIdx, buffer, 8);
		Struct.CopyByte(sNickName, buffer, 12);
		Struct.CopyByteFromInt(nPlantID, buffer, 32);
		Struct.CopyByteFromInt(nFPlantID, buffer, 36);
		return buffer;
	}

	public void SetBuffer( byte[] bufferIn )
	{
		nRet=Struct.CopyIntFromByte(bufferIn, 0);
		nIdx=Struct.CopyIntFromByte(bufferIn, 4);
		nFIdx=Struct.CopyIntFromByte(bufferIn, 8);			
		System.arraycopy(bufferIn, 12, sNickName, 0, sNickName.length);
		nPlantID=Struct.CopyIntFromByte(bufferIn, 32);
		nFPlantID=Struct.CopyIntFromByte(bufferIn, 36);
	}
	
	public void SetBuffer( byte[] bufferIn,int nStartPos,int nLength )
	{
		nRet=Struct.CopyIntFromByte(bufferIn, nStartPos+0);
		nIdx=Struct.CopyIntFromByte(bufferIn, nStartPos+4);
		nFIdx=Struct.CopyIntFromByte(bufferIn, nStartPos+8);			
		System.arraycopy(bufferIn, nStartPos+12, sNickName, 0, sNickName.length);
		nPlantID=Struct.CopyIntFromByte(bufferIn, nStartPos+32);
		nFPlantID=Struct.CopyIntFromByte(bufferIn, nStartPos+36);
	}
	}
	
	/**
	 * A four-byte record holding only userIdx; its decoder reads from index 0.
	 */
	static class AVLoginOffline
	{
		public static int nBufferLen = 4;
		public int userIdx;

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			Struct.CopyByteFromInt(userIdx, buffer, 0);
			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			userIdx = Struct.CopyIntFromByte(bufferIn, 0);
		}
	}
	
	/**
	 * An eight-byte record: nNum at 0 and nMessageLength at 4.
	 */
	static class AVInitRoomUserEx
	{
		public static int nBufferLen = 8;

		public int nNum = 0;
		public int nMessageLength = 0;

		public AVInitRoomUserEx()
		{
		}

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[8];

			Struct.CopyByteFromInt(nNum, buffer, 0);
			Struct.CopyByteFromInt(nMessageLength, buffer, 4);

			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			nNum = Struct.CopyIntFromByte(bufferIn, 0);
			nMessageLength = Struct.CopyIntFromByte(bufferIn, 4);
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			nNum = Struct.CopyIntFromByte(bufferIn, nStartPos + 0);

			nMessageLength = Struct.CopyIntFromByte(bufferIn, nStartPos + 4);
		}
	}
	
	/**
	 * A 12-byte record of three ints: type at 0, nLength at 4 and port at 8. The three-argument
	 * SetBuffer names its own parameter length, so it does not shadow the nLength field.
	 */
	static class ATransInfoSet
	{
		public static int nBufferLen = 12;
		public int type;
		public int nLength;
		public int port;

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			Struct.CopyByteFromInt(type, buffer, 0);
			Struct.CopyByteFromInt(nLength, buffer, 4);
			Struct.CopyByteFromInt(port, buffer, 8);

			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			type = Struct.CopyIntFromByte(bufferIn, 0);
			nLength = Struct.CopyIntFromByte(bufferIn, 4);
			port = Struct.CopyIntFromByte(bufferIn, 8);
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int length)
		{
			type = Struct.CopyIntFromByte(bufferIn, nStartPos + 0);
			nLength = Struct.CopyIntFromByte(bufferIn, nStartPos + 4);
			port = Struct.CopyIntFromByte(bufferIn, nStartPos + 8);
		}
	}
	
	/**
	 * A four-byte record holding just nMessageLength at 0; its layout matches AVInitRoomUser byte
	 * for byte.
	 */
	static class AVAddRoomUser
	{
		public static int nBufferLen = 4;
		public int nMessageLength = 0;

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[4];

			Struct.CopyByteFromInt(nMessageLength, buffer, 0);

			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			nMessageLength = Struct.CopyIntFromByte(bufferIn, 0);
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			nMessageLength = Struct.CopyIntFromByte(bufferIn, nStartPos + 0);
		}
	}
	
	/**
	 * Same four-byte layout as AVAddRoomUser.
	 */
	static class AVInitRoomUser
	{
		public static int nBufferLen = 4;
		public int nMessageLength = 0;

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[4];

			Struct.CopyByteFromInt(nMessageLength, buffer, 0);

			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			nMessageLength = Struct.CopyIntFromByte(bufferIn, 0);
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			nMessageLength = Struct.CopyIntFromByte(bufferIn, nStartPos + 0);
		}
	}
	
	/**
	 * A 21-byte record: a signed byte nResult at 0 and a 20-byte szReserver at 1..20, with no
	 * padding.
	 */
	static class AVCommonRes
	{
		public static int nBufferLen = 21;
		public byte nResult = 0;
		public byte[] szReserver = new byte[20];

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[21];

			buffer[0] = nResult;
			Struct.CopyByte(szReserver, buffer, 1);

			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			nResult = bufferIn[0];
			System.arraycopy(bufferIn, 1, szReserver, 0, szReserver.length);
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			nResult = bufferIn[nStartPos + 0];
			System.arraycopy(bufferIn, nStartPos + 1, szReserver, 0, szReserver.length);
		}
	}
	
	/**
	 * A 56-byte record: the byte nRet at 0, bytes 1..3 unused, nAdminID at 4, nUserID at 8,
	 * szReserver 12..31, szReason 32..51 and nTime 52..55.
	 */
	static class AVKickAllUser
	{
		public static int nBufferLen = 56;
		public byte nRet;
		public int nAdminID;
		public int nUserID;
		public byte[] szReserver = new byte[20];
		public byte[] szReason = new byte[20];
		public int nTime;

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			buffer[0] = nRet;
			Struct.CopyByteFromInt(nAdminID, buffer, 4);
			Struct.CopyByteFromInt(nUserID, buffer, 8);
			Struct.CopyByte(szReserver, buffer, 12);
			Struct.CopyByte(szReason, buffer, 32);
			Struct.CopyByteFromInt(nTime, buffer, 52);

			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			nRet = bufferIn[0];
			nAdminID = Struct.CopyIntFromByte(bufferIn, 4);
			nUserID = Struct.CopyIntFromByte(bufferIn, 8);
			System.arraycopy(bufferIn, 12, szReserver, 0, szReserver.length);
			System.arraycopy(bufferIn, 32, szReason, 0, szReason.length);
			nTime = Struct.CopyIntFromByte(bufferIn, 52);
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			nRet = bufferIn[nStartPos + 0];
			nAdminID = Struct.CopyIntFromByte(bufferIn, nStartPos + 4);
			nUserID = Struct.CopyIntFromByte(bufferIn, nStartPos + 8);
			System.arraycopy(bufferIn, nStartPos + 12, szReserver, 0, szReserver.length);
			System.arraycopy(bufferIn, nStartPos + 32, szReason, 0, szReason.length);
			nTime = Struct.CopyIntFromByte(bufferIn, nStartPos + 52);
		}
	}
	
	/**
	 * A 20-byte record of five ints at 0..19.
	 */
	static class AVMultiRoomItem
	{
		public static int nBufferLen = 20;
		public int nRet;
		public int nItemIndex;
		public int nNum;
		public int nFromUserID;
		public int nToUserID;

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			Struct.CopyByteFromInt(nRet, buffer, 0);
			Struct.CopyByteFromInt(nItemIndex, buffer, 4);
			Struct.CopyByteFromInt(nNum, buffer, 8);
			Struct.CopyByteFromInt(nFromUserID, buffer, 12);
			Struct.CopyByteFromInt(nToUserID, buffer, 16);

			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			nRet = Struct.CopyIntFromByte(bufferIn, 0);
			nItemIndex = Struct.CopyIntFromByte(bufferIn, 4);
			nNum = Struct.CopyIntFromByte(bufferIn, 8);
			nFromUserID = Struct.CopyIntFromByte(bufferIn, 12);
			nToUserID = Struct.CopyIntFromByte(bufferIn, 16);
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			nRet = Struct.CopyIntFromByte(bufferIn, nStartPos + 0);
			nItemIndex = Struct.CopyIntFromByte(bufferIn, nStartPos + 4);
			nNum = Struct.CopyIntFromByte(bufferIn, nStartPos + 8);
			nFromUserID = Struct.CopyIntFromByte(bufferIn, nStartPos + 12);
			nToUserID = Struct.CopyIntFromByte(bufferIn, nStartPos + 16);
		}
	}
	
	/**
	 * A 36-byte record: bytes 0..3 go out as zero and are skipped on decoding, then nToUserId at
	 * 4, nRes at 8, nFromUserId at 12 and 20 reserve bytes at 16..35.
	 */
	static class AVMultiStopUserTextTalk
	{
		public static int nBufferLen = 36;
		boolean bStopTextTalk;
		int nToUserId;
		int nRes;
		int nFromUserId;
		byte[] szReserver = new byte[20];

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			Struct.CopyByteFromInt(nToUserId, buffer, 4);
			Struct.CopyByteFromInt(nRes, buffer, 8);
			Struct.CopyByteFromInt(nFromUserId, buffer, 12);
			Struct.CopyByte(szReserver, buffer, 16);

			return buffer;
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			nToUserId = Struct.CopyIntFromByte(bufferIn, nStartPos + 4);
			nRes = Struct.CopyIntFromByte(bufferIn, nStartPos + 8);
			nFromUserId = Struct.CopyIntFromByte(bufferIn, nStartPos + 12);
			System.arraycopy(bufferIn, nStartPos + 16, szReserver, 0, szReserver.length);
		}
	}
	
	/**
	 * A 20-byte record: the four ints of nPara at 0..15 and nMessageLength at 16.
	 */
	static class AVPush
	{
		public static int nBufferLen = 20;
		public int[] nPara = new int[4];
		public int nMessageLength;

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			// Element i goes to i*4, so nPara must keep length 4; a fifth element would land at 16
			// and be overwritten by nMessageLength.
			for (int i = 0; i < nPara.length; i++)
			{
				Struct.CopyByteFromInt(nPara[i], buffer, i * 4 + 0);
			}
			Struct.CopyByteFromInt(nMessageLength, buffer, 16);

			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			for (int i = 0; i < nPara.length; i++)
			{
				nPara[i] = Struct.CopyIntFromByte(bufferIn, i * 4 + 0);
			}
			nMessageLength = Struct.CopyIntFromByte(bufferIn, 16);
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			for (int i = 0; i < nPara.length; i++)
			{
				nPara[i] = Struct.CopyIntFromByte(bufferIn, nStartPos + 0 + i * 4);
			}
			nMessageLength = Struct.CopyIntFromByte(bufferIn, nStartPos + 16);
		}
	}
	
	/**
	 * A four-byte record holding only nMessageLength.
	 */
	static class AVPushRes
	{
		public static int nBufferLen = 4;
		public int nMessageLength;

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[nBufferLen];

			Struct.CopyByteFromInt(nMessageLength, buffer, 0);

			return buffer;
		}

		public void SetBuffer(byte[] bufferIn)
		{
			nMessageLength = Struct.CopyIntFromByte(bufferIn, 0);
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			nMessageLength = Struct.CopyIntFromByte(bufferIn, nStartPos + 0);
		}
	}
	
	/**
	 * A decode-only 316-byte record of six blocks: szFromUser 0..19, szToUser 20..39, a 216-byte
	 * szContent 40..255, szFromUserName 256..275, szToUserName 276..295 and szReserver 296..315.
	 * bufferIn needs nStartPos + 316 bytes or System.arraycopy throws.
	 */
	static class AVSendMessage
	{
		public static int nBufferLen = 316;
		public byte[] szFromUser = new byte[20];
		public byte[] szToUser = new byte[20];
		public byte[] szContent = new byte[216];
		public byte[] szFromUserName = new byte[20];
		public byte[] szToUserName = new byte[20];
		public byte[] szReserver = new byte[20];

		public void SetBuffer(byte[] bufferIn, int nStartPos)
		{
			System.arraycopy(bufferIn, nStartPos, szFromUser, 0, szFromUser.length);
			System.arraycopy(bufferIn, nStartPos + 20, szToUser, 0, szToUser.length);
			System.arraycopy(bufferIn, nStartPos + 40, szContent, 0, szContent.length);
			System.arraycopy(bufferIn, nStartPos + 256, szFromUserName, 0, szFromUserName.length);
			System.arraycopy(bufferIn, nStartPos + 276, szToUserName, 0, szToUserName.length);
			System.arraycopy(bufferIn, nStartPos + 296, szReserver, 0, szReserver.length);
		}
	}
	
	/**
	 * A 2316-byte record in which an int and a 100-byte block alternate three times: userIdx and
	 * userName at 0 and 4, fromUserIdx and fromName at 104 and 108, roomIdx and roomName at 208
	 * and 212. type follows at 312 and a 2000-byte message at 316..2315.
	 */
	static class AVTextTalkOffline
	{
		public static int nBufferLen = 2316;
		public int userIdx;
		public byte[] userName = new byte[100];
		public int fromUserIdx;
		public byte[] fromName = new byte[100];
		public int roomIdx;
		public byte[] roomName = new byte[100];
		public int type;
		public byte[] message = new byte[2000];

		public byte[] GetBuffer()
		{
			final byte[] buffer = new byte[2316];

			Struct.CopyByteFromInt(userIdx, buffer, 0);
			Struct.CopyByte(userName, buffer, 4);
			Struct.CopyByteFromInt(fromUserIdx, buffer, 104);
			Struct.CopyByte(fromName, buffer, 108);
			Struct.CopyByteFromInt(roomIdx, buffer, 208);
			Struct.CopyByte(roomName, buffer, 212);
			Struct.CopyByteFromInt(type, buffer, 312);
			Struct.CopyByte(message, buffer, 316);

			return buffer;
		}

		/**
		 * Needs all 2316 bytes, since the message copy reads 316..2315; a shorter array throws at
		 * the first block that does not fit.
		 */
		public void SetBuffer(byte[] bufferIn)
		{
			userIdx = Struct.CopyIntFromByte(bufferIn, 0);
			System.arraycopy(bufferIn, 4, userName, 0, userName.length);
			fromUserIdx = Struct.CopyIntFromByte(bufferIn, 104);
			System.arraycopy(bufferIn, 108, fromName, 0, fromName.length);
			roomIdx = Struct.CopyIntFromByte(bufferIn, 208);
			System.arraycopy(bufferIn, 212, roomName, 0, roomName.length);
			type = Struct.CopyIntFromByte(bufferIn, 312);
			System.arraycopy(bufferIn, 316, message, 0, message.length);
		}

		public void SetBuffer(byte[] bufferIn, int nStartPos, int nLength)
		{
			userIdx = Struct.CopyIntFromByte(bufferIn, nStartPos + 0);
			System.arraycopy(bufferIn, nStartPos + 4, userName, 0, userName.length);
			fromUserIdx = Struct.CopyIntFromByte(bufferIn, nStartPos + 104);
			System.arraycopy(bufferIn, nStartPos + 108, fromName, 0, fromName.length);
			roomIdx = Struct.CopyIntFromByte(bufferIn, nStartPos + 208);
			System.arraycopy(bufferIn, nStartPos + 212, roomName, 0, roomName.length);
			type = Struct.CopyIntFromByte(bufferIn, nStartPos + 312);
			System.arraycopy(bufferIn, nStartPos + 316, message, 0, message.length);
		}
	}
}
