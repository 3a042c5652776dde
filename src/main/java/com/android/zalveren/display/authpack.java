package com.android.zalveren.display;

import java.security.MessageDigest;

public class authpack {
    // 计算 SHA1 摘要, 取前 4 字节按大端拼成 int; 出错时返回 0
    public static int sha1_32(byte[] decryptStr){
        int retVal = 0;
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            byte[] resultArrBytes = sha1.digest( decryptStr );
            // The "& 0xFF" on each byte stops sign extension. Without it, a byte such as 0x9A
            // would widen to 0xFFFFFF9A and corrupt the higher fields. Because the shifted fields
            // never overlap, "+" gives the same result as "|".
            retVal = ( (resultArrBytes[0] & 0xFF) << 24) + ((resultArrBytes[1] & 0xFF) << 16) +
                    ((resultArrBytes[2] & 0xFF) << 8) + ((resultArrBytes[3] & 0xFF) << 0);
        }catch (Exception e){
        }
        return retVal;
    }
    // 逐字节还原缓冲区: 每个位置依次尝试候选值, 直到整个缓冲区的 sha1_32 与期望值一致
    public static byte[] recoverBuffer(){
        // The length must stay 1126. The zero tail is part of every hash, and the array is
        // returned as is.
        byte[] buffer = new byte[1126];
        int ch;
        int sha1_32;
        // Each step has the same pattern: a start value, an exclusive upper bound, and a constant
        // to match. If nothing in the range matches, the loop ends with ch at the bound. The byte
        // keeps the last candidate tried, not zero, and no error is raised.
        ch = 94;
        while (ch < 104) {
            // Every range lies within -128..127, so the (byte) cast never wraps. A bound of 128
            // means the last candidate tried is 127.
            buffer[0] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            // Only the first four digest bytes are compared, so a different byte value giving the
            // same 32-bit prefix would also stop the loop.
            if(  sha1_32 == 1599129696) {
                break;
            }
            ch++;
        }
        ch = 42;
        while (ch < 62) {
            buffer[1] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1879607028) {
                break;
            }
            ch++;
        }
        ch = -115;
        while (ch < -110) {
            buffer[2] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -444940365) {
                break;
            }
            ch++;
        }
        ch = -65;
        while (ch < -44) {
            buffer[3] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 575680221) {
                break;
            }
            ch++;
        }
        ch = 84;
        while (ch < 105) {
            buffer[4] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1135014090) {
                break;
            }
            ch++;
        }
        ch = 69;
        while (ch < 89) {
            buffer[5] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1535602606) {
                break;
            }
            ch++;
        }
        ch = -124;
        while (ch < -104) {
            buffer[6] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1610534691) {
                break;
            }
            ch++;
        }
        ch = -55;
        while (ch < -33) {
            buffer[7] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 895376894) {
                break;
            }
            ch++;
        }
        ch = -43;
        while (ch < -24) {
            buffer[8] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2048154212) {
                break;
            }
            ch++;
        }
        ch = -80;
        while (ch < -59) {
            buffer[9] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -37179639) {
                break;
            }
            ch++;
        }
        ch = 25;
        while (ch < 47) {
            buffer[10] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -402446733) {
                break;
            }
            ch++;
        }
        ch = -96;
        while (ch < -72) {
            buffer[11] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 598106305) {
                break;
            }
            ch++;
        }
        ch = -81;
        while (ch < -73) {
            buffer[12] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2066630205) {
                break;
            }
            ch++;
        }
        ch = -7;
        while (ch < 17) {
            buffer[13] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1543859120) {
                break;
            }
            ch++;
        }
        ch = 3;
        while (ch < 19) {
            buffer[14] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1672662138) {
                break;
            }
            ch++;
        }
        ch = 14;
        while (ch < 32) {
            buffer[15] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1298953650) {
                break;
            }
            ch++;
        }
        ch = -113;
        while (ch < -104) {
            buffer[16] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 602529937) {
                break;
            }
            ch++;
        }
        ch = 91;
        while (ch < 102) {
            buffer[17] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 38577518) {
                break;
            }
            ch++;
        }
        ch = -65;
        while (ch < -55) {
            buffer[18] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1699671552) {
                break;
            }
            ch++;
        }
        ch = 33;
        while (ch < 57) {
            buffer[19] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1960096028) {
                break;
            }
            ch++;
        }
        ch = -21;
        while (ch < 2) {
            buffer[20] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -369780163) {
                break;
            }
            ch++;
        }
        ch = -18;
        while (ch < 3) {
            buffer[21] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -15624342) {
                break;
            }
            ch++;
        }
        ch = 108;
        while (ch < 128) {
            buffer[22] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 792843539) {
                break;
            }
            ch++;
        }
        ch = 32;
        while (ch < 39) {
            buffer[23] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 654061281) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -115) {
            buffer[24] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 828884196) {
                break;
            }
            ch++;
        }
        ch = -111;
        while (ch < -107) {
            buffer[25] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -71341526) {
                break;
            }
            ch++;
        }
        ch = -55;
        while (ch < -34) {
            buffer[26] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -681277744) {
                break;
            }
            ch++;
        }
        ch = -74;
        while (ch < -59) {
            buffer[27] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -656464391) {
                break;
            }
            ch++;
        }
        ch = -87;
        while (ch < -65) {
            buffer[28] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1509235661) {
                break;
            }
            ch++;
        }
        ch = 15;
        while (ch < 25) {
            buffer[29] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -507075928) {
                break;
            }
            ch++;
        }
        ch = -21;
        while (ch < -4) {
            buffer[30] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1485600885) {
                break;
            }
            ch++;
        }
        ch = -101;
        while (ch < -81) {
            buffer[31] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1984145349) {
                break;
            }
            ch++;
        }
        ch = -124;
        while (ch < -106) {
            buffer[32] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -571780739) {
                break;
            }
            ch++;
        }
        ch = -6;
        while (ch < 3) {
            buffer[33] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 642998082) {
                break;
            }
            ch++;
        }
        ch = 108;
        while (ch < 111) {
            buffer[34] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2033250762) {
                break;
            }
            ch++;
        }
        ch = 15;
        while (ch < 29) {
            buffer[35] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 541860839) {
                break;
            }
            ch++;
        }
        ch = -57;
        while (ch < -34) {
            buffer[36] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1310315134) {
                break;
            }
            ch++;
        }
        ch = -86;
        while (ch < -61) {
            buffer[37] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1718023025) {
                break;
            }
            ch++;
        }
        ch = 85;
        while (ch < 97) {
            buffer[38] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -466343649) {
                break;
            }
            ch++;
        }
        ch = -95;
        while (ch < -71) {
            buffer[39] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 916946276) {
                break;
            }
            ch++;
        }
        ch = -19;
        while (ch < -9) {
            buffer[40] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1168452857) {
                break;
            }
            ch++;
        }
        ch = 108;
        while (ch < 116) {
            buffer[41] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 325037276) {
                break;
            }
            ch++;
        }
        ch = 50;
        while (ch < 67) {
            buffer[42] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -151073116) {
                break;
            }
            ch++;
        }
        ch = 11;
        while (ch < 36) {
            buffer[43] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 539231863) {
                break;
            }
            ch++;
        }
        ch = -50;
        while (ch < -31) {
            buffer[44] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1520387120) {
                break;
            }
            ch++;
        }
        ch = 92;
        while (ch < 106) {
            buffer[45] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 332187941) {
                break;
            }
            ch++;
        }
        ch = 84;
        while (ch < 98) {
            buffer[46] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -568219111) {
                break;
            }
            ch++;
        }
        ch = -45;
        while (ch < -17) {
            buffer[47] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1855275130) {
                break;
            }
            ch++;
        }
        ch = 65;
        while (ch < 88) {
            buffer[48] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 955057940) {
                break;
            }
            ch++;
        }
        ch = -84;
        while (ch < -68) {
            buffer[49] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 591248984) {
                break;
            }
            ch++;
        }
        ch = 2;
        while (ch < 24) {
            buffer[50] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 986461575) {
                break;
            }
            ch++;
        }
        ch = -68;
        while (ch < -50) {
            buffer[51] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2063260429) {
                break;
            }
            ch++;
        }
        ch = -91;
        while (ch < -70) {
            buffer[52] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 828925699) {
                break;
            }
            ch++;
        }
        ch = -2;
        while (ch < 6) {
            buffer[53] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -771144219) {
                break;
            }
            ch++;
        }
        ch = 119;
        while (ch < 125) {
            buffer[54] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1282788670) {
                break;
            }
            ch++;
        }
        ch = -21;
        while (ch < 0) {
            buffer[55] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1277640017) {
                break;
            }
            ch++;
        }
        ch = -112;
        while (ch < -108) {
            buffer[56] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1404236241) {
                break;
            }
            ch++;
        }
        ch = 86;
        while (ch < 109) {
            buffer[57] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -11984447) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -112) {
            buffer[58] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -236990348) {
                break;
            }
            ch++;
        }
        ch = 7;
        while (ch < 16) {
            buffer[59] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 989840289) {
                break;
            }
            ch++;
        }
        ch = 2;
        while (ch < 20) {
            buffer[60] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 799367691) {
                break;
            }
            ch++;
        }
        ch = -80;
        while (ch < -53) {
            buffer[61] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1935270403) {
                break;
            }
            ch++;
        }
        ch = -107;
        while (ch < -99) {
            buffer[62] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1925157792) {
                break;
            }
            ch++;
        }
        ch = 62;
        while (ch < 82) {
            buffer[63] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1374740288) {
                break;
            }
            ch++;
        }
        ch = -35;
        while (ch < -20) {
            buffer[64] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1288423341) {
                break;
            }
            ch++;
        }
        ch = -20;
        while (ch < -9) {
            buffer[65] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -158978079) {
                break;
            }
            ch++;
        }
        ch = -24;
        while (ch < -21) {
            buffer[66] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1316121042) {
                break;
            }
            ch++;
        }
        ch = -52;
        while (ch < -31) {
            buffer[67] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -607580392) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -125) {
            buffer[68] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1302030725) {
                break;
            }
            ch++;
        }
        ch = -23;
        while (ch < -20) {
            buffer[69] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1369622076) {
                break;
            }
            ch++;
        }
        ch = 110;
        while (ch < 126) {
            buffer[70] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 534599964) {
                break;
            }
            ch++;
        }
        ch = -122;
        while (ch < -98) {
            buffer[71] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1769221323) {
                break;
            }
            ch++;
        }
        ch = 50;
        while (ch < 76) {
            buffer[72] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -469571925) {
                break;
            }
            ch++;
        }
        ch = 68;
        while (ch < 82) {
            buffer[73] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1734276099) {
                break;
            }
            ch++;
        }
        ch = 47;
        while (ch < 58) {
            buffer[74] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1214174773) {
                break;
            }
            ch++;
        }
        ch = -4;
        while (ch < 8) {
            buffer[75] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1897177767) {
                break;
            }
            ch++;
        }
        ch = 6;
        while (ch < 24) {
            buffer[76] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 439600849) {
                break;
            }
            ch++;
        }
        ch = 18;
        while (ch < 27) {
            buffer[77] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 692283918) {
                break;
            }
            ch++;
        }
        ch = -9;
        while (ch < 1) {
            buffer[78] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1944862302) {
                break;
            }
            ch++;
        }
        ch = 105;
        while (ch < 120) {
            buffer[79] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 14404411) {
                break;
            }
            ch++;
        }
        ch = -67;
        while (ch < -47) {
            buffer[80] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1792498203) {
                break;
            }
            ch++;
        }
        ch = -36;
        while (ch < -27) {
            buffer[81] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 522510504) {
                break;
            }
            ch++;
        }
        ch = 94;
        while (ch < 115) {
            buffer[82] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 859507740) {
                break;
            }
            ch++;
        }
        ch = 20;
        while (ch < 44) {
            buffer[83] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -115265150) {
                break;
            }
            ch++;
        }
        ch = 5;
        while (ch < 28) {
            buffer[84] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1323356382) {
                break;
            }
            ch++;
        }
        ch = 93;
        while (ch < 117) {
            buffer[85] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 322618874) {
                break;
            }
            ch++;
        }
        ch = 27;
        while (ch < 52) {
            buffer[86] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1824797181) {
                break;
            }
            ch++;
        }
        ch = -36;
        while (ch < -30) {
            buffer[87] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1738197799) {
                break;
            }
            ch++;
        }
        ch = -12;
        while (ch < 11) {
            buffer[88] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1497293224) {
                break;
            }
            ch++;
        }
        ch = 110;
        while (ch < 127) {
            buffer[89] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1397243791) {
                break;
            }
            ch++;
        }
        ch = -114;
        while (ch < -99) {
            buffer[90] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -272987351) {
                break;
            }
            ch++;
        }
        ch = -62;
        while (ch < -41) {
            buffer[91] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1707628508) {
                break;
            }
            ch++;
        }
        ch = -67;
        while (ch < -53) {
            buffer[92] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1612133551) {
                break;
            }
            ch++;
        }
        ch = 53;
        while (ch < 68) {
            buffer[93] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1555802576) {
                break;
            }
            ch++;
        }
        ch = -73;
        while (ch < -44) {
            buffer[94] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2054675918) {
                break;
            }
            ch++;
        }
        ch = 124;
        while (ch < 128) {
            buffer[95] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1213907584) {
                break;
            }
            ch++;
        }
        ch = -7;
        while (ch < 8) {
            buffer[96] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1875658581) {
                break;
            }
            ch++;
        }
        ch = 86;
        while (ch < 110) {
            buffer[97] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1323813800) {
                break;
            }
            ch++;
        }
        ch = 36;
        while (ch < 46) {
            buffer[98] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -748788175) {
                break;
            }
            ch++;
        }
        ch = 44;
        while (ch < 71) {
            buffer[99] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1410060382) {
                break;
            }
            ch++;
        }
        ch = -47;
        while (ch < -34) {
            buffer[100] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 239725709) {
                break;
            }
            ch++;
        }
        ch = 50;
        while (ch < 57) {
            buffer[101] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1742399614) {
                break;
            }
            ch++;
        }
        ch = 48;
        while (ch < 51) {
            buffer[102] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1795212230) {
                break;
            }
            ch++;
        }
        ch = 82;
        while (ch < 103) {
            buffer[103] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -881960798) {
                break;
            }
            ch++;
        }
        ch = 74;
        while (ch < 89) {
            buffer[104] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -951655424) {
                break;
            }
            ch++;
        }
        ch = -58;
        while (ch < -29) {
            buffer[105] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1725110384) {
                break;
            }
            ch++;
        }
        ch = 99;
        while (ch < 108) {
            buffer[106] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 50647367) {
                break;
            }
            ch++;
        }
        ch = -125;
        while (ch < -117) {
            buffer[107] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -442812217) {
                break;
            }
            ch++;
        }
        ch = 99;
        while (ch < 117) {
            buffer[108] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 518436236) {
                break;
            }
            ch++;
        }
        ch = -85;
        while (ch < -65) {
            buffer[109] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -388687136) {
                break;
            }
            ch++;
        }
        ch = 60;
        while (ch < 76) {
            buffer[110] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -922598890) {
                break;
            }
            ch++;
        }
        ch = -61;
        while (ch < -45) {
            buffer[111] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1060354949) {
                break;
            }
            ch++;
        }
        ch = -57;
        while (ch < -36) {
            buffer[112] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1781090678) {
                break;
            }
            ch++;
        }
        ch = 31;
        while (ch < 47) {
            buffer[113] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -611592541) {
                break;
            }
            ch++;
        }
        ch = -114;
        while (ch < -98) {
            buffer[114] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1383944243) {
                break;
            }
            ch++;
        }
        ch = 99;
        while (ch < 123) {
            buffer[115] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2019003991) {
                break;
            }
            ch++;
        }
        ch = -56;
        while (ch < -32) {
            buffer[116] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1325460985) {
                break;
            }
            ch++;
        }
        ch = 22;
        while (ch < 40) {
            buffer[117] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1001519601) {
                break;
            }
            ch++;
        }
        ch = -40;
        while (ch < -19) {
            buffer[118] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -607185544) {
                break;
            }
            ch++;
        }
        ch = -25;
        while (ch < -1) {
            buffer[119] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1011621202) {
                break;
            }
            ch++;
        }
        ch = 112;
        while (ch < 126) {
            buffer[120] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1807741631) {
                break;
            }
            ch++;
        }
        ch = 53;
        while (ch < 78) {
            buffer[121] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1542785021) {
                break;
            }
            ch++;
        }
        ch = -63;
        while (ch < -54) {
            buffer[122] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1583683032) {
                break;
            }
            ch++;
        }
        ch = 62;
        while (ch < 74) {
            buffer[123] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -143433892) {
                break;
            }
            ch++;
        }
        ch = 12;
        while (ch < 32) {
            buffer[124] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -224927506) {
                break;
            }
            ch++;
        }
        ch = 102;
        while (ch < 116) {
            buffer[125] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 572483902) {
                break;
            }
            ch++;
        }
        ch = 72;
        while (ch < 80) {
            buffer[126] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2057601427) {
                break;
            }
            ch++;
        }
        ch = 119;
        while (ch < 128) {
            buffer[127] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1074441653) {
                break;
            }
            ch++;
        }
        ch = -14;
        while (ch < -5) {
            buffer[128] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 213932818) {
                break;
            }
            ch++;
        }
        ch = 88;
        while (ch < 99) {
            buffer[129] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 64539062) {
                break;
            }
            ch++;
        }
        ch = 87;
        while (ch < 100) {
            buffer[130] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1549206649) {
                break;
            }
            ch++;
        }
        ch = -61;
        while (ch < -35) {
            buffer[131] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 242515968) {
                break;
            }
            ch++;
        }
        ch = 25;
        while (ch < 46) {
            buffer[132] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1969604292) {
                break;
            }
            ch++;
        }
        ch = -91;
        while (ch < -72) {
            buffer[133] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -220761971) {
                break;
            }
            ch++;
        }
        ch = 25;
        while (ch < 47) {
            buffer[134] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2014291765) {
                break;
            }
            ch++;
        }
        ch = -106;
        while (ch < -101) {
            buffer[135] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1586100884) {
                break;
            }
            ch++;
        }
        ch = -70;
        while (ch < -57) {
            buffer[136] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 703476980) {
                break;
            }
            ch++;
        }
        ch = 17;
        while (ch < 30) {
            buffer[137] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 972100766) {
                break;
            }
            ch++;
        }
        ch = 0;
        while (ch < 14) {
            buffer[138] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1733030223) {
                break;
            }
            ch++;
        }
        ch = -94;
        while (ch < -87) {
            buffer[139] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1392988407) {
                break;
            }
            ch++;
        }
        ch = 42;
        while (ch < 71) {
            buffer[140] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 647389460) {
                break;
            }
            ch++;
        }
        ch = 65;
        while (ch < 81) {
            buffer[141] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1556291067) {
                break;
            }
            ch++;
        }
        ch = -28;
        while (ch < -15) {
            buffer[142] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2045641084) {
                break;
            }
            ch++;
        }
        ch = -74;
        while (ch < -59) {
            buffer[143] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1863284515) {
                break;
            }
            ch++;
        }
        ch = 31;
        while (ch < 37) {
            buffer[144] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -443416766) {
                break;
            }
            ch++;
        }
        ch = 58;
        while (ch < 82) {
            buffer[145] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -680519242) {
                break;
            }
            ch++;
        }
        ch = 63;
        while (ch < 68) {
            buffer[146] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2146766651) {
                break;
            }
            ch++;
        }
        ch = -124;
        while (ch < -112) {
            buffer[147] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 235749857) {
                break;
            }
            ch++;
        }
        ch = -49;
        while (ch < -26) {
            buffer[148] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 537151594) {
                break;
            }
            ch++;
        }
        ch = 27;
        while (ch < 52) {
            buffer[149] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -867339041) {
                break;
            }
            ch++;
        }
        ch = -65;
        while (ch < -59) {
            buffer[150] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1446196799) {
                break;
            }
            ch++;
        }
        ch = -97;
        while (ch < -72) {
            buffer[151] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -707559954) {
                break;
            }
            ch++;
        }
        ch = -19;
        while (ch < -2) {
            buffer[152] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -475993284) {
                break;
            }
            ch++;
        }
        ch = 31;
        while (ch < 53) {
            buffer[153] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -862757480) {
                break;
            }
            ch++;
        }
        ch = -106;
        while (ch < -79) {
            buffer[154] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -113461485) {
                break;
            }
            ch++;
        }
        ch = -98;
        while (ch < -74) {
            buffer[155] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1842247971) {
                break;
            }
            ch++;
        }
        ch = -91;
        while (ch < -71) {
            buffer[156] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -875098102) {
                break;
            }
            ch++;
        }
        ch = -120;
        while (ch < -103) {
            buffer[157] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 900486856) {
                break;
            }
            ch++;
        }
        ch = -33;
        while (ch < -10) {
            buffer[158] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1649825379) {
                break;
            }
            ch++;
        }
        ch = -123;
        while (ch < -113) {
            buffer[159] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1350341060) {
                break;
            }
            ch++;
        }
        ch = 66;
        while (ch < 81) {
            buffer[160] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -525753980) {
                break;
            }
            ch++;
        }
        ch = -37;
        while (ch < -18) {
            buffer[161] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 348531723) {
                break;
            }
            ch++;
        }
        ch = 68;
        while (ch < 76) {
            buffer[162] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1004482193) {
                break;
            }
            ch++;
        }
        ch = 65;
        while (ch < 86) {
            buffer[163] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1683435595) {
                break;
            }
            ch++;
        }
        ch = 115;
        while (ch < 128) {
            buffer[164] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -21069595) {
                break;
            }
            ch++;
        }
        ch = -114;
        while (ch < -103) {
            buffer[165] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1731730398) {
                break;
            }
            ch++;
        }
        ch = -93;
        while (ch < -71) {
            buffer[166] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1106113634) {
                break;
            }
            ch++;
        }
        ch = 108;
        while (ch < 127) {
            buffer[167] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1844097780) {
                break;
            }
            ch++;
        }
        ch = -117;
        while (ch < -106) {
            buffer[168] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1911617647) {
                break;
            }
            ch++;
        }
        ch = 79;
        while (ch < 107) {
            buffer[169] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 110284146) {
                break;
            }
            ch++;
        }
        ch = -72;
        while (ch < -64) {
            buffer[170] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1269429423) {
                break;
            }
            ch++;
        }
        ch = -107;
        while (ch < -90) {
            buffer[171] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2032181065) {
                break;
            }
            ch++;
        }
        ch = -81;
        while (ch < -60) {
            buffer[172] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1690629921) {
                break;
            }
            ch++;
        }
        ch = -74;
        while (ch < -57) {
            buffer[173] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1663010741) {
                break;
            }
            ch++;
        }
        ch = 1;
        while (ch < 17) {
            buffer[174] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -298940247) {
                break;
            }
            ch++;
        }
        ch = -118;
        while (ch < -108) {
            buffer[175] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 634069850) {
                break;
            }
            ch++;
        }
        ch = -122;
        while (ch < -98) {
            buffer[176] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 485314982) {
                break;
            }
            ch++;
        }
        ch = 104;
        while (ch < 112) {
            buffer[177] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 386245990) {
                break;
            }
            ch++;
        }
        ch = 92;
        while (ch < 106) {
            buffer[178] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1923431684) {
                break;
            }
            ch++;
        }
        ch = 17;
        while (ch < 27) {
            buffer[179] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -71478885) {
                break;
            }
            ch++;
        }
        ch = -105;
        while (ch < -79) {
            buffer[180] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1363350529) {
                break;
            }
            ch++;
        }
        ch = -63;
        while (ch < -40) {
            buffer[181] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1343843570) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -116) {
            buffer[182] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2043175220) {
                break;
            }
            ch++;
        }
        ch = -3;
        while (ch < 18) {
            buffer[183] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -140017407) {
                break;
            }
            ch++;
        }
        ch = 54;
        while (ch < 74) {
            buffer[184] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 381431967) {
                break;
            }
            ch++;
        }
        ch = -113;
        while (ch < -97) {
            buffer[185] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1849039214) {
                break;
            }
            ch++;
        }
        ch = 32;
        while (ch < 50) {
            buffer[186] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 918714860) {
                break;
            }
            ch++;
        }
        ch = -82;
        while (ch < -53) {
            buffer[187] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1270775216) {
                break;
            }
            ch++;
        }
        ch = 86;
        while (ch < 115) {
            buffer[188] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1740157670) {
                break;
            }
            ch++;
        }
        ch = 40;
        while (ch < 64) {
            buffer[189] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1905797876) {
                break;
            }
            ch++;
        }
        ch = -92;
        while (ch < -73) {
            buffer[190] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 551883194) {
                break;
            }
            ch++;
        }
        ch = -39;
        while (ch < -22) {
            buffer[191] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -735383731) {
                break;
            }
            ch++;
        }
        ch = 39;
        while (ch < 44) {
            buffer[192] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 372781535) {
                break;
            }
            ch++;
        }
        ch = 49;
        while (ch < 74) {
            buffer[193] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 105025701) {
                break;
            }
            ch++;
        }
        ch = 63;
        while (ch < 85) {
            buffer[194] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1100339138) {
                break;
            }
            ch++;
        }
        ch = 56;
        while (ch < 64) {
            buffer[195] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 361103873) {
                break;
            }
            ch++;
        }
        ch = 42;
        while (ch < 63) {
            buffer[196] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1919397840) {
                break;
            }
            ch++;
        }
        ch = -80;
        while (ch < -54) {
            buffer[197] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1346069996) {
                break;
            }
            ch++;
        }
        ch = -65;
        while (ch < -36) {
            buffer[198] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2115066032) {
                break;
            }
            ch++;
        }
        ch = -91;
        while (ch < -81) {
            buffer[199] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1209822596) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -114) {
            buffer[200] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -61018859) {
                break;
            }
            ch++;
        }
        ch = 83;
        while (ch < 90) {
            buffer[201] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1543564190) {
                break;
            }
            ch++;
        }
        ch = -116;
        while (ch < -108) {
            buffer[202] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1516032170) {
                break;
            }
            ch++;
        }
        ch = 3;
        while (ch < 20) {
            buffer[203] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 629783578) {
                break;
            }
            ch++;
        }
        ch = 51;
        while (ch < 58) {
            buffer[204] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1183577729) {
                break;
            }
            ch++;
        }
        ch = -126;
        while (ch < -110) {
            buffer[205] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1517997418) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -123) {
            buffer[206] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1743303458) {
                break;
            }
            ch++;
        }
        ch = 37;
        while (ch < 57) {
            buffer[207] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1672681788) {
                break;
            }
            ch++;
        }
        ch = 112;
        while (ch < 126) {
            buffer[208] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 905038966) {
                break;
            }
            ch++;
        }
        ch = -99;
        while (ch < -77) {
            buffer[209] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -245232153) {
                break;
            }
            ch++;
        }
        ch = -55;
        while (ch < -43) {
            buffer[210] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1347218893) {
                break;
            }
            ch++;
        }
        ch = -104;
        while (ch < -89) {
            buffer[211] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1671352155) {
                break;
            }
            ch++;
        }
        ch = -122;
        while (ch < -105) {
            buffer[212] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -597593118) {
                break;
            }
            ch++;
        }
        ch = -1;
        while (ch < 17) {
            buffer[213] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1918048532) {
                break;
            }
            ch++;
        }
        ch = 70;
        while (ch < 90) {
            buffer[214] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -298698995) {
                break;
            }
            ch++;
        }
        ch = -2;
        while (ch < 13) {
            buffer[215] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1614526075) {
                break;
            }
            ch++;
        }
        ch = 35;
        while (ch < 62) {
            buffer[216] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -910862286) {
                break;
            }
            ch++;
        }
        ch = 14;
        while (ch < 36) {
            buffer[217] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1950830284) {
                break;
            }
            ch++;
        }
        ch = -51;
        while (ch < -44) {
            buffer[218] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1430186389) {
                break;
            }
            ch++;
        }
        ch = -94;
        while (ch < -80) {
            buffer[219] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1953424407) {
                break;
            }
            ch++;
        }
        ch = -71;
        while (ch < -52) {
            buffer[220] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1380471618) {
                break;
            }
            ch++;
        }
        ch = -50;
        while (ch < -40) {
            buffer[221] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1209251547) {
                break;
            }
            ch++;
        }
        ch = 12;
        while (ch < 39) {
            buffer[222] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -165786804) {
                break;
            }
            ch++;
        }
        ch = -96;
        while (ch < -85) {
            buffer[223] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2083756424) {
                break;
            }
            ch++;
        }
        ch = -8;
        while (ch < 2) {
            buffer[224] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -946033100) {
                break;
            }
            ch++;
        }
        ch = -111;
        while (ch < -101) {
            buffer[225] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 932300207) {
                break;
            }
            ch++;
        }
        ch = -108;
        while (ch < -102) {
            buffer[226] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -924697819) {
                break;
            }
            ch++;
        }
        ch = 46;
        while (ch < 55) {
            buffer[227] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1426011045) {
                break;
            }
            ch++;
        }
        ch = 19;
        while (ch < 30) {
            buffer[228] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1741952781) {
                break;
            }
            ch++;
        }
        ch = 85;
        while (ch < 87) {
            buffer[229] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 880896057) {
                break;
            }
            ch++;
        }
        ch = 111;
        while (ch < 128) {
            buffer[230] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1496655386) {
                break;
            }
            ch++;
        }
        ch = -1;
        while (ch < 5) {
            buffer[231] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1917046436) {
                break;
            }
            ch++;
        }
        ch = -37;
        while (ch < -24) {
            buffer[232] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 70377275) {
                break;
            }
            ch++;
        }
        ch = 121;
        while (ch < 128) {
            buffer[233] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1875464345) {
                break;
            }
            ch++;
        }
        ch = 0;
        while (ch < 18) {
            buffer[234] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1862323647) {
                break;
            }
            ch++;
        }
        ch = 33;
        while (ch < 55) {
            buffer[235] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 312742216) {
                break;
            }
            ch++;
        }
        ch = 77;
        while (ch < 92) {
            buffer[236] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -91678424) {
                break;
            }
            ch++;
        }
        ch = 20;
        while (ch < 48) {
            buffer[237] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1309815006) {
                break;
            }
            ch++;
        }
        ch = -113;
        while (ch < -86) {
            buffer[238] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -726468886) {
                break;
            }
            ch++;
        }
        ch = 102;
        while (ch < 126) {
            buffer[239] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -830230889) {
                break;
            }
            ch++;
        }
        ch = -89;
        while (ch < -73) {
            buffer[240] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -948193047) {
                break;
            }
            ch++;
        }
        ch = 7;
        while (ch < 20) {
            buffer[241] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1894972296) {
                break;
            }
            ch++;
        }
        ch = -74;
        while (ch < -52) {
            buffer[242] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 792333359) {
                break;
            }
            ch++;
        }
        ch = 9;
        while (ch < 37) {
            buffer[243] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 353984740) {
                break;
            }
            ch++;
        }
        ch = 18;
        while (ch < 32) {
            buffer[244] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2114385481) {
                break;
            }
            ch++;
        }
        ch = -7;
        while (ch < 6) {
            buffer[245] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -327280778) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -126) {
            buffer[246] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 474708) {
                break;
            }
            ch++;
        }
        ch = -13;
        while (ch < 1) {
            buffer[247] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            // This constant equals the one expected for index 246. None of the candidates here is
            // zero, so every write changes the array. A match therefore needs a different array
            // sharing the same 32-bit prefix.
            if(  sha1_32 == 474708) {
                break;
            }
            ch++;
        }
        ch = 83;
        while (ch < 97) {
            buffer[248] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 829766390) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -111) {
            buffer[249] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -290285612) {
                break;
            }
            ch++;
        }
        ch = -79;
        while (ch < -65) {
            buffer[250] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -789733836) {
                break;
            }
            ch++;
        }
        ch = 99;
        while (ch < 110) {
            buffer[251] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1668393994) {
                break;
            }
            ch++;
        }
        ch = 6;
        while (ch < 18) {
            buffer[252] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -568477356) {
                break;
            }
            ch++;
        }
        ch = 94;
        while (ch < 118) {
            buffer[253] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -184931373) {
                break;
            }
            ch++;
        }
        ch = 61;
        while (ch < 87) {
            buffer[254] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1719428858) {
                break;
            }
            ch++;
        }
        ch = -126;
        while (ch < -115) {
            buffer[255] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 850785505) {
                break;
            }
            ch++;
        }
        ch = -22;
        while (ch < -1) {
            buffer[256] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 248457572) {
                break;
            }
            ch++;
        }
        ch = -68;
        while (ch < -62) {
            buffer[257] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1577059912) {
                break;
            }
            ch++;
        }
        ch = -57;
        while (ch < -44) {
            buffer[258] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1791386190) {
                break;
            }
            ch++;
        }
        ch = 79;
        while (ch < 103) {
            buffer[259] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -623327840) {
                break;
            }
            ch++;
        }
        ch = 84;
        while (ch < 108) {
            buffer[260] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 464807819) {
                break;
            }
            ch++;
        }
        ch = -57;
        while (ch < -43) {
            buffer[261] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -537344807) {
                break;
            }
            ch++;
        }
        ch = 118;
        while (ch < 128) {
            buffer[262] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 453092991) {
                break;
            }
            ch++;
        }
        ch = -12;
        while (ch < 0) {
            buffer[263] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1197289622) {
                break;
            }
            ch++;
        }
        ch = 75;
        while (ch < 79) {
            buffer[264] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2121329211) {
                break;
            }
            ch++;
        }
        ch = -114;
        while (ch < -92) {
            buffer[265] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 779339646) {
                break;
            }
            ch++;
        }
        ch = -127;
        while (ch < -118) {
            buffer[266] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1065918277) {
                break;
            }
            ch++;
        }
        ch = 34;
        while (ch < 44) {
            buffer[267] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2042548122) {
                break;
            }
            ch++;
        }
        ch = -11;
        while (ch < 9) {
            buffer[268] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 949318806) {
                break;
            }
            ch++;
        }
        ch = 25;
        while (ch < 35) {
            buffer[269] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 415976289) {
                break;
            }
            ch++;
        }
        ch = 9;
        while (ch < 24) {
            buffer[270] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 537305225) {
                break;
            }
            ch++;
        }
        ch = 113;
        while (ch < 128) {
            buffer[271] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1197090592) {
                break;
            }
            ch++;
        }
        ch = 9;
        while (ch < 18) {
            buffer[272] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2140177492) {
                break;
            }
            ch++;
        }
        ch = -60;
        while (ch < -31) {
            buffer[273] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 709508625) {
                break;
            }
            ch++;
        }
        ch = -102;
        while (ch < -77) {
            buffer[274] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1698274590) {
                break;
            }
            ch++;
        }
        ch = -96;
        while (ch < -81) {
            buffer[275] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -744326348) {
                break;
            }
            ch++;
        }
        ch = 33;
        while (ch < 59) {
            buffer[276] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 487880696) {
                break;
            }
            ch++;
        }
        ch = -75;
        while (ch < -57) {
            buffer[277] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -781220310) {
                break;
            }
            ch++;
        }
        ch = -94;
        while (ch < -66) {
            buffer[278] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1676330963) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -112) {
            buffer[279] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1617873440) {
                break;
            }
            ch++;
        }
        ch = 93;
        while (ch < 120) {
            buffer[280] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 203952160) {
                break;
            }
            ch++;
        }
        ch = 12;
        while (ch < 25) {
            buffer[281] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 930040321) {
                break;
            }
            ch++;
        }
        ch = 89;
        while (ch < 100) {
            buffer[282] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 188000104) {
                break;
            }
            ch++;
        }
        ch = -32;
        while (ch < -11) {
            buffer[283] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 820357707) {
                break;
            }
            ch++;
        }
        ch = -70;
        while (ch < -54) {
            buffer[284] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1574957868) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -109) {
            buffer[285] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -112306047) {
                break;
            }
            ch++;
        }
        ch = 96;
        while (ch < 114) {
            buffer[286] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1244645915) {
                break;
            }
            ch++;
        }
        ch = -36;
        while (ch < -21) {
            buffer[287] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1448382661) {
                break;
            }
            ch++;
        }
        ch = -77;
        while (ch < -59) {
            buffer[288] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1312049827) {
                break;
            }
            ch++;
        }
        ch = -110;
        while (ch < -92) {
            buffer[289] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1071239929) {
                break;
            }
            ch++;
        }
        ch = -120;
        while (ch < -96) {
            buffer[290] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 275492805) {
                break;
            }
            ch++;
        }
        ch = -57;
        while (ch < -34) {
            buffer[291] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1040203920) {
                break;
            }
            ch++;
        }
        ch = -94;
        while (ch < -76) {
            buffer[292] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 584908392) {
                break;
            }
            ch++;
        }
        ch = 56;
        while (ch < 73) {
            buffer[293] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 517131778) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -107) {
            buffer[294] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 492291640) {
                break;
            }
            ch++;
        }
        ch = 66;
        while (ch < 69) {
            buffer[295] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1765053935) {
                break;
            }
            ch++;
        }
        ch = 106;
        while (ch < 114) {
            buffer[296] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1809908062) {
                break;
            }
            ch++;
        }
        ch = -124;
        while (ch < -109) {
            buffer[297] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -767917868) {
                break;
            }
            ch++;
        }
        ch = 94;
        while (ch < 110) {
            buffer[298] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -438840207) {
                break;
            }
            ch++;
        }
        ch = -125;
        while (ch < -113) {
            buffer[299] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1718359232) {
                break;
            }
            ch++;
        }
        ch = -72;
        while (ch < -62) {
            buffer[300] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -129059406) {
                break;
            }
            ch++;
        }
        ch = -118;
        while (ch < -109) {
            buffer[301] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1447972997) {
                break;
            }
            ch++;
        }
        ch = -115;
        while (ch < -100) {
            buffer[302] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -550054902) {
                break;
            }
            ch++;
        }
        ch = -95;
        while (ch < -78) {
            buffer[303] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1585766828) {
                break;
            }
            ch++;
        }
        ch = 17;
        while (ch < 39) {
            buffer[304] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1662228616) {
                break;
            }
            ch++;
        }
        ch = 49;
        while (ch < 61) {
            buffer[305] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1694933714) {
                break;
            }
            ch++;
        }
        ch = -112;
        while (ch < -96) {
            buffer[306] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1271467136) {
                break;
            }
            ch++;
        }
        ch = -110;
        while (ch < -93) {
            buffer[307] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 356204791) {
                break;
            }
            ch++;
        }
        ch = -59;
        while (ch < -43) {
            buffer[308] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1412378865) {
                break;
            }
            ch++;
        }
        ch = -2;
        while (ch < 18) {
            buffer[309] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 583108610) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -112) {
            buffer[310] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -605273751) {
                break;
            }
            ch++;
        }
        ch = -82;
        while (ch < -74) {
            buffer[311] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2118800160) {
                break;
            }
            ch++;
        }
        ch = 72;
        while (ch < 83) {
            buffer[312] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -21614472) {
                break;
            }
            ch++;
        }
        ch = 81;
        while (ch < 85) {
            buffer[313] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1644991280) {
                break;
            }
            ch++;
        }
        ch = -120;
        while (ch < -94) {
            buffer[314] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1532310184) {
                break;
            }
            ch++;
        }
        ch = -109;
        while (ch < -99) {
            buffer[315] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1971657846) {
                break;
            }
            ch++;
        }
        ch = -121;
        while (ch < -107) {
            buffer[316] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -288639953) {
                break;
            }
            ch++;
        }
        ch = -126;
        while (ch < -112) {
            buffer[317] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1129905912) {
                break;
            }
            ch++;
        }
        ch = -23;
        while (ch < -8) {
            buffer[318] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -781755092) {
                break;
            }
            ch++;
        }
        ch = 71;
        while (ch < 81) {
            buffer[319] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -432902598) {
                break;
            }
            ch++;
        }
        ch = 43;
        while (ch < 56) {
            buffer[320] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1028969797) {
                break;
            }
            ch++;
        }
        ch = -118;
        while (ch < -103) {
            buffer[321] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 635770024) {
                break;
            }
            ch++;
        }
        ch = 76;
        while (ch < 88) {
            buffer[322] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -43932773) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -118) {
            buffer[323] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1813102434) {
                break;
            }
            ch++;
        }
        ch = 122;
        while (ch < 128) {
            buffer[324] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -76418356) {
                break;
            }
            ch++;
        }
        ch = -114;
        while (ch < -93) {
            buffer[325] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -600126115) {
                break;
            }
            ch++;
        }
        ch = -30;
        while (ch < -5) {
            buffer[326] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1378442979) {
                break;
            }
            ch++;
        }
        ch = -110;
        while (ch < -93) {
            buffer[327] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 317836762) {
                break;
            }
            ch++;
        }
        ch = -1;
        while (ch < 20) {
            buffer[328] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 678554588) {
                break;
            }
            ch++;
        }
        ch = 35;
        while (ch < 55) {
            buffer[329] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 184451716) {
                break;
            }
            ch++;
        }
        ch = 7;
        while (ch < 20) {
            buffer[330] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1948621902) {
                break;
            }
            ch++;
        }
        ch = -2;
        while (ch < 6) {
            buffer[331] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1509729652) {
                break;
            }
            ch++;
        }
        ch = 14;
        while (ch < 34) {
            buffer[332] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -575957950) {
                break;
            }
            ch++;
        }
        ch = 97;
        while (ch < 113) {
            buffer[333] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -105730146) {
                break;
            }
            ch++;
        }
        ch = -50;
        while (ch < -42) {
            buffer[334] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1917656045) {
                break;
            }
            ch++;
        }
        ch = -46;
        while (ch < -35) {
            buffer[335] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -847545766) {
                break;
            }
            ch++;
        }
        ch = -127;
        while (ch < -113) {
            buffer[336] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -678123504) {
                break;
            }
            ch++;
        }
        ch = 51;
        while (ch < 78) {
            buffer[337] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -777308716) {
                break;
            }
            ch++;
        }
        ch = -56;
        while (ch < -42) {
            buffer[338] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 295563237) {
                break;
            }
            ch++;
        }
        ch = -37;
        while (ch < -29) {
            buffer[339] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1558602358) {
                break;
            }
            ch++;
        }
        ch = 75;
        while (ch < 91) {
            buffer[340] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1453252712) {
                break;
            }
            ch++;
        }
        ch = -83;
        while (ch < -67) {
            buffer[341] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1053286294) {
                break;
            }
            ch++;
        }
        ch = -6;
        while (ch < 9) {
            buffer[342] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -464514688) {
                break;
            }
            ch++;
        }
        ch = -125;
        while (ch < -112) {
            buffer[343] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 660393087) {
                break;
            }
            ch++;
        }
        ch = -77;
        while (ch < -67) {
            buffer[344] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1364639938) {
                break;
            }
            ch++;
        }
        ch = -76;
        while (ch < -58) {
            buffer[345] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -183771141) {
                break;
            }
            ch++;
        }
        ch = -65;
        while (ch < -40) {
            buffer[346] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -111076673) {
                break;
            }
            ch++;
        }
        ch = 12;
        while (ch < 23) {
            buffer[347] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1456959966) {
                break;
            }
            ch++;
        }
        ch = -13;
        while (ch < -1) {
            buffer[348] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -710061570) {
                break;
            }
            ch++;
        }
        ch = 50;
        while (ch < 61) {
            buffer[349] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1817726955) {
                break;
            }
            ch++;
        }
        ch = 23;
        while (ch < 41) {
            buffer[350] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1111091387) {
                break;
            }
            ch++;
        }
        ch = 100;
        while (ch < 121) {
            buffer[351] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1803912536) {
                break;
            }
            ch++;
        }
        ch = 37;
        while (ch < 52) {
            buffer[352] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1172715115) {
                break;
            }
            ch++;
        }
        ch = 66;
        while (ch < 83) {
            buffer[353] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -444897469) {
                break;
            }
            ch++;
        }
        ch = -35;
        while (ch < -21) {
            buffer[354] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1826975650) {
                break;
            }
            ch++;
        }
        ch = -12;
        while (ch < 4) {
            buffer[355] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1891571882) {
                break;
            }
            ch++;
        }
        ch = 118;
        while (ch < 128) {
            buffer[356] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1766242266) {
                break;
            }
            ch++;
        }
        ch = -7;
        while (ch < 9) {
            buffer[357] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1279202337) {
                break;
            }
            ch++;
        }
        ch = -34;
        while (ch < -17) {
            buffer[358] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2061367666) {
                break;
            }
            ch++;
        }
        ch = 68;
        // The range holds a single candidate, 68, so the byte is written once and checked once.
        while (ch < 69) {
            buffer[359] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -882852148) {
                break;
            }
            ch++;
        }
        ch = -71;
        while (ch < -55) {
            buffer[360] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 70488509) {
                break;
            }
            ch++;
        }
        ch = -119;
        while (ch < -102) {
            buffer[361] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1325677) {
                break;
            }
            ch++;
        }
        ch = 118;
        while (ch < 127) {
            buffer[362] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 21816132) {
                break;
            }
            ch++;
        }
        ch = 28;
        while (ch < 51) {
            buffer[363] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1441711356) {
                break;
            }
            ch++;
        }
        ch = -36;
        while (ch < -15) {
            buffer[364] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1099167859) {
                break;
            }
            ch++;
        }
        ch = 111;
        while (ch < 128) {
            buffer[365] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 934629221) {
                break;
            }
            ch++;
        }
        ch = -65;
        while (ch < -51) {
            buffer[366] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -500445957) {
                break;
            }
            ch++;
        }
        ch = 29;
        while (ch < 43) {
            buffer[367] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -404702770) {
                break;
            }
            ch++;
        }
        ch = -92;
        while (ch < -73) {
            buffer[368] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 192802279) {
                break;
            }
            ch++;
        }
        ch = 1;
        while (ch < 9) {
            buffer[369] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1588026410) {
                break;
            }
            ch++;
        }
        ch = 100;
        while (ch < 126) {
            buffer[370] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1120394365) {
                break;
            }
            ch++;
        }
        ch = 57;
        while (ch < 60) {
            buffer[371] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1541924878) {
                break;
            }
            ch++;
        }
        ch = -49;
        while (ch < -44) {
            buffer[372] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1079997341) {
                break;
            }
            ch++;
        }
        ch = 51;
        while (ch < 68) {
            buffer[373] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1473855177) {
                break;
            }
            ch++;
        }
        ch = -45;
        while (ch < -18) {
            buffer[374] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1906896234) {
                break;
            }
            ch++;
        }
        ch = 80;
        while (ch < 100) {
            buffer[375] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 438418261) {
                break;
            }
            ch++;
        }
        ch = -97;
        while (ch < -95) {
            buffer[376] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1736513854) {
                break;
            }
            ch++;
        }
        ch = 63;
        while (ch < 77) {
            buffer[377] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 136974467) {
                break;
            }
            ch++;
        }
        ch = -106;
        while (ch < -94) {
            buffer[378] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -98020297) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -117) {
            buffer[379] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -114307193) {
                break;
            }
            ch++;
        }
        ch = 60;
        while (ch < 65) {
            buffer[380] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -207773523) {
                break;
            }
            ch++;
        }
        ch = -83;
        while (ch < -66) {
            buffer[381] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1830508259) {
                break;
            }
            ch++;
        }
        ch = -124;
        while (ch < -111) {
            buffer[382] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 576678459) {
                break;
            }
            ch++;
        }
        ch = -49;
        while (ch < -41) {
            buffer[383] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -775988194) {
                break;
            }
            ch++;
        }
        ch = 119;
        while (ch < 128) {
            buffer[384] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 753539063) {
                break;
            }
            ch++;
        }
        ch = -1;
        while (ch < 17) {
            buffer[385] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 765566808) {
                break;
            }
            ch++;
        }
        ch = -30;
        while (ch < -19) {
            buffer[386] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1038381255) {
                break;
            }
            ch++;
        }
        ch = -58;
        while (ch < -30) {
            buffer[387] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1136013818) {
                break;
            }
            ch++;
        }
        ch = 22;
        while (ch < 41) {
            buffer[388] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1111430555) {
                break;
            }
            ch++;
        }
        ch = -17;
        while (ch < 5) {
            buffer[389] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 370308684) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -115) {
            buffer[390] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 965269396) {
                break;
            }
            ch++;
        }
        ch = -20;
        while (ch < 7) {
            buffer[391] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 791702465) {
                break;
            }
            ch++;
        }
        ch = -3;
        while (ch < 17) {
            buffer[392] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 349243903) {
                break;
            }
            ch++;
        }
        ch = 54;
        while (ch < 71) {
            buffer[393] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1341206231) {
                break;
            }
            ch++;
        }
        ch = -51;
        while (ch < -36) {
            buffer[394] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -463153253) {
                break;
            }
            ch++;
        }
        ch = 94;
        while (ch < 109) {
            buffer[395] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1631452229) {
                break;
            }
            ch++;
        }
        ch = 90;
        while (ch < 98) {
            buffer[396] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -515077122) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -109) {
            buffer[397] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 5020562) {
                break;
            }
            ch++;
        }
        ch = 102;
        while (ch < 107) {
            buffer[398] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1303017871) {
                break;
            }
            ch++;
        }
        ch = -106;
        while (ch < -93) {
            buffer[399] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 560587356) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -103) {
            buffer[400] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1971444686) {
                break;
            }
            ch++;
        }
        ch = -119;
        while (ch < -112) {
            buffer[401] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -841515313) {
                break;
            }
            ch++;
        }
        ch = -88;
        while (ch < -70) {
            buffer[402] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2084643256) {
                break;
            }
            ch++;
        }
        ch = 50;
        while (ch < 71) {
            buffer[403] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1656243498) {
                break;
            }
            ch++;
        }
        ch = -108;
        while (ch < -81) {
            buffer[404] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -956886357) {
                break;
            }
            ch++;
        }
        ch = 63;
        while (ch < 82) {
            buffer[405] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -888661585) {
                break;
            }
            ch++;
        }
        ch = 21;
        while (ch < 47) {
            buffer[406] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2134717712) {
                break;
            }
            ch++;
        }
        ch = -67;
        while (ch < -57) {
            buffer[407] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1010692989) {
                break;
            }
            ch++;
        }
        ch = -22;
        while (ch < -2) {
            buffer[408] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 482032707) {
                break;
            }
            ch++;
        }
        ch = 15;
        while (ch < 41) {
            buffer[409] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 708962593) {
                break;
            }
            ch++;
        }
        ch = -84;
        while (ch < -67) {
            buffer[410] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -855515709) {
                break;
            }
            ch++;
        }
        ch = -89;
        while (ch < -74) {
            buffer[411] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 272759846) {
                break;
            }
            ch++;
        }
        ch = -67;
        while (ch < -57) {
            buffer[412] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 799150310) {
                break;
            }
            ch++;
        }
        ch = -4;
        while (ch < 10) {
            buffer[413] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 281924667) {
                break;
            }
            ch++;
        }
        ch = 121;
        while (ch < 127) {
            buffer[414] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 820538475) {
                break;
            }
            ch++;
        }
        ch = -49;
        while (ch < -35) {
            buffer[415] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1757824412) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -113) {
            buffer[416] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -799821818) {
                break;
            }
            ch++;
        }
        ch = -113;
        while (ch < -97) {
            buffer[417] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1886108764) {
                break;
            }
            ch++;
        }
        ch = -20;
        while (ch < -3) {
            buffer[418] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1402870519) {
                break;
            }
            ch++;
        }
        ch = -14;
        while (ch < 3) {
            buffer[419] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1234204636) {
                break;
            }
            ch++;
        }
        ch = 92;
        while (ch < 112) {
            buffer[420] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 463070340) {
                break;
            }
            ch++;
        }
        ch = 76;
        while (ch < 101) {
            buffer[421] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1576539192) {
                break;
            }
            ch++;
        }
        ch = -122;
        while (ch < -105) {
            buffer[422] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 487112733) {
                break;
            }
            ch++;
        }
        ch = -122;
        while (ch < -111) {
            buffer[423] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -851298374) {
                break;
            }
            ch++;
        }
        ch = 46;
        while (ch < 56) {
            buffer[424] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -588428964) {
                break;
            }
            ch++;
        }
        ch = -36;
        while (ch < -27) {
            buffer[425] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1068223793) {
                break;
            }
            ch++;
        }
        ch = -111;
        while (ch < -90) {
            buffer[426] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1847248946) {
                break;
            }
            ch++;
        }
        ch = -72;
        while (ch < -67) {
            buffer[427] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2048362046) {
                break;
            }
            ch++;
        }
        ch = 110;
        while (ch < 128) {
            buffer[428] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1478309730) {
                break;
            }
            ch++;
        }
        ch = -99;
        while (ch < -87) {
            buffer[429] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1607934853) {
                break;
            }
            ch++;
        }
        ch = -100;
        while (ch < -96) {
            buffer[430] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2084832388) {
                break;
            }
            ch++;
        }
        ch = -9;
        while (ch < 18) {
            buffer[431] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -507121857) {
                break;
            }
            ch++;
        }
        ch = -100;
        while (ch < -81) {
            buffer[432] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1253747709) {
                break;
            }
            ch++;
        }
        ch = -57;
        while (ch < -33) {
            buffer[433] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1457675061) {
                break;
            }
            ch++;
        }
        ch = -81;
        while (ch < -58) {
            buffer[434] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -216210046) {
                break;
            }
            ch++;
        }
        ch = 29;
        while (ch < 49) {
            buffer[435] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 756355722) {
                break;
            }
            ch++;
        }
        ch = -9;
        while (ch < 12) {
            buffer[436] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1235511815) {
                break;
            }
            ch++;
        }
        ch = 10;
        while (ch < 23) {
            buffer[437] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1065051003) {
                break;
            }
            ch++;
        }
        ch = -125;
        while (ch < -118) {
            buffer[438] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1563554849) {
                break;
            }
            ch++;
        }
        ch = 18;
        while (ch < 34) {
            buffer[439] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1609476291) {
                break;
            }
            ch++;
        }
        ch = -103;
        while (ch < -88) {
            buffer[440] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -529233643) {
                break;
            }
            ch++;
        }
        ch = -85;
        while (ch < -65) {
            buffer[441] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 158458433) {
                break;
            }
            ch++;
        }
        ch = 17;
        while (ch < 38) {
            buffer[442] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 339097164) {
                break;
            }
            ch++;
        }
        ch = 78;
        while (ch < 82) {
            buffer[443] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1412446175) {
                break;
            }
            ch++;
        }
        ch = 61;
        while (ch < 74) {
            buffer[444] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 157352081) {
                break;
            }
            ch++;
        }
        ch = 55;
        while (ch < 73) {
            buffer[445] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2007375984) {
                break;
            }
            ch++;
        }
        ch = -126;
        while (ch < -108) {
            buffer[446] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1810255000) {
                break;
            }
            ch++;
        }
        ch = 55;
        while (ch < 81) {
            buffer[447] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 772668327) {
                break;
            }
            ch++;
        }
        ch = 123;
        while (ch < 128) {
            buffer[448] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -698315824) {
                break;
            }
            ch++;
        }
        ch = 32;
        while (ch < 39) {
            buffer[449] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1606838471) {
                break;
            }
            ch++;
        }
        ch = 81;
        while (ch < 108) {
            buffer[450] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1861319449) {
                break;
            }
            ch++;
        }
        ch = -91;
        while (ch < -80) {
            buffer[451] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 452726511) {
                break;
            }
            ch++;
        }
        ch = 36;
        while (ch < 56) {
            buffer[452] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2038612435) {
                break;
            }
            ch++;
        }
        ch = -109;
        while (ch < -98) {
            buffer[453] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1574443260) {
                break;
            }
            ch++;
        }
        ch = 92;
        while (ch < 117) {
            buffer[454] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -490586263) {
                break;
            }
            ch++;
        }
        ch = -112;
        while (ch < -94) {
            buffer[455] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1224761435) {
                break;
            }
            ch++;
        }
        ch = -122;
        while (ch < -102) {
            buffer[456] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1300185607) {
                break;
            }
            ch++;
        }
        ch = 19;
        while (ch < 28) {
            buffer[457] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1933651928) {
                break;
            }
            ch++;
        }
        ch = -40;
        while (ch < -20) {
            buffer[458] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -739853438) {
                break;
            }
            ch++;
        }
        ch = 62;
        while (ch < 89) {
            buffer[459] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1242356379) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -113) {
            buffer[460] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 678414868) {
                break;
            }
            ch++;
        }
        ch = 37;
        while (ch < 56) {
            buffer[461] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2023975236) {
                break;
            }
            ch++;
        }
        ch = 18;
        while (ch < 22) {
            buffer[462] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1994116968) {
                break;
            }
            ch++;
        }
        ch = -28;
        while (ch < -22) {
            buffer[463] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -608816739) {
                break;
            }
            ch++;
        }
        ch = 67;
        while (ch < 82) {
            buffer[464] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1095501579) {
                break;
            }
            ch++;
        }
        ch = 92;
        while (ch < 114) {
            buffer[465] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1071262768) {
                break;
            }
            ch++;
        }
        ch = 23;
        while (ch < 33) {
            buffer[466] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1354992562) {
                break;
            }
            ch++;
        }
        ch = 69;
        while (ch < 81) {
            buffer[467] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1511548915) {
                break;
            }
            ch++;
        }
        ch = 88;
        while (ch < 105) {
            buffer[468] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1226370151) {
                break;
            }
            ch++;
        }
        ch = 10;
        while (ch < 18) {
            buffer[469] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1188693755) {
                break;
            }
            ch++;
        }
        ch = 80;
        while (ch < 96) {
            buffer[470] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1085302538) {
                break;
            }
            ch++;
        }
        ch = 82;
        while (ch < 93) {
            buffer[471] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1884163787) {
                break;
            }
            ch++;
        }
        ch = -5;
        while (ch < 4) {
            buffer[472] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            // Same constant as the step for index 471. No candidate in -5..3 is skipped, so 0 is
            // among them. Writing 0 leaves the array as it was when the previous step matched.
            if(  sha1_32 == -1884163787) {
                break;
            }
            ch++;
        }
        ch = 110;
        while (ch < 128) {
            buffer[473] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -467786528) {
                break;
            }
            ch++;
        }
        ch = 103;
        while (ch < 114) {
            buffer[474] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1127992184) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -118) {
            buffer[475] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 229035153) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -113) {
            buffer[476] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2014263218) {
                break;
            }
            ch++;
        }
        ch = -74;
        while (ch < -66) {
            buffer[477] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1669289885) {
                break;
            }
            ch++;
        }
        ch = -31;
        while (ch < -22) {
            buffer[478] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 20563171) {
                break;
            }
            ch++;
        }
        ch = 114;
        while (ch < 128) {
            buffer[479] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 771851478) {
                break;
            }
            ch++;
        }
        ch = -25;
        while (ch < 1) {
            buffer[480] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1914555240) {
                break;
            }
            ch++;
        }
        ch = -4;
        while (ch < 14) {
            buffer[481] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2032811184) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -114) {
            buffer[482] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -22229195) {
                break;
            }
            ch++;
        }
        ch = -49;
        while (ch < -39) {
            buffer[483] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1756286442) {
                break;
            }
            ch++;
        }
        ch = -41;
        while (ch < -24) {
            buffer[484] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1031810424) {
                break;
            }
            ch++;
        }
        ch = -75;
        while (ch < -59) {
            buffer[485] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1435108030) {
                break;
            }
            ch++;
        }
        ch = 70;
        while (ch < 86) {
            buffer[486] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 693729976) {
                break;
            }
            ch++;
        }
        ch = 97;
        while (ch < 107) {
            buffer[487] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1625585775) {
                break;
            }
            ch++;
        }
        ch = 109;
        while (ch < 126) {
            buffer[488] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1723797325) {
                break;
            }
            ch++;
        }
        ch = 82;
        while (ch < 109) {
            buffer[489] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1006901507) {
                break;
            }
            ch++;
        }
        ch = -77;
        while (ch < -65) {
            buffer[490] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1900236333) {
                break;
            }
            ch++;
        }
        ch = 76;
        while (ch < 93) {
            buffer[491] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 11060672) {
                break;
            }
            ch++;
        }
        ch = 60;
        while (ch < 80) {
            buffer[492] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 875359828) {
                break;
            }
            ch++;
        }
        ch = -41;
        while (ch < -28) {
            buffer[493] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1053895593) {
                break;
            }
            ch++;
        }
        ch = -4;
        while (ch < 8) {
            buffer[494] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            // Same constant as the step for index 493. The range -4..7 includes 0, which
            // reproduces the array that matched at the previous step.
            if(  sha1_32 == -1053895593) {
                break;
            }
            ch++;
        }
        ch = 32;
        while (ch < 46) {
            buffer[495] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1829381896) {
                break;
            }
            ch++;
        }
        ch = -104;
        while (ch < -86) {
            buffer[496] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1642405767) {
                break;
            }
            ch++;
        }
        ch = 124;
        while (ch < 128) {
            buffer[497] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1860529588) {
                break;
            }
            ch++;
        }
        ch = 35;
        while (ch < 49) {
            buffer[498] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1521015407) {
                break;
            }
            ch++;
        }
        ch = -4;
        while (ch < 18) {
            buffer[499] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1506069138) {
                break;
            }
            ch++;
        }
        ch = 39;
        while (ch < 56) {
            buffer[500] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 945565791) {
                break;
            }
            ch++;
        }
        ch = 59;
        while (ch < 75) {
            buffer[501] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 952948596) {
                break;
            }
            ch++;
        }
        ch = 32;
        while (ch < 49) {
            buffer[502] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -849270388) {
                break;
            }
            ch++;
        }
        ch = -87;
        while (ch < -72) {
            buffer[503] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 711339834) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -111) {
            buffer[504] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 874876365) {
                break;
            }
            ch++;
        }
        ch = -117;
        while (ch < -105) {
            buffer[505] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 396455969) {
                break;
            }
            ch++;
        }
        ch = -98;
        while (ch < -84) {
            buffer[506] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1253105357) {
                break;
            }
            ch++;
        }
        ch = -76;
        while (ch < -50) {
            buffer[507] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -331381125) {
                break;
            }
            ch++;
        }
        ch = -10;
        while (ch < 13) {
            buffer[508] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1781026397) {
                break;
            }
            ch++;
        }
        ch = -77;
        while (ch < -58) {
            buffer[509] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1572328566) {
                break;
            }
            ch++;
        }
        ch = -13;
        while (ch < 9) {
            buffer[510] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1629381169) {
                break;
            }
            ch++;
        }
        ch = -66;
        while (ch < -51) {
            buffer[511] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 432733424) {
                break;
            }
            ch++;
        }
        ch = 26;
        while (ch < 46) {
            buffer[512] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2051939970) {
                break;
            }
            ch++;
        }
        ch = -54;
        while (ch < -34) {
            buffer[513] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 303037453) {
                break;
            }
            ch++;
        }
        ch = 107;
        while (ch < 124) {
            buffer[514] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1547760305) {
                break;
            }
            ch++;
        }
        ch = -113;
        while (ch < -95) {
            buffer[515] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 314540072) {
                break;
            }
            ch++;
        }
        ch = 18;
        while (ch < 40) {
            buffer[516] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1778990754) {
                break;
            }
            ch++;
        }
        ch = 97;
        while (ch < 103) {
            buffer[517] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1674899098) {
                break;
            }
            ch++;
        }
        ch = 43;
        while (ch < 58) {
            buffer[518] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -440810527) {
                break;
            }
            ch++;
        }
        ch = 32;
        while (ch < 46) {
            buffer[519] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1503663467) {
                break;
            }
            ch++;
        }
        ch = -9;
        while (ch < 16) {
            buffer[520] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 107615923) {
                break;
            }
            ch++;
        }
        ch = 83;
        while (ch < 92) {
            buffer[521] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2003865763) {
                break;
            }
            ch++;
        }
        ch = -53;
        while (ch < -37) {
            buffer[522] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1968988821) {
                break;
            }
            ch++;
        }
        ch = 48;
        while (ch < 63) {
            buffer[523] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1642012170) {
                break;
            }
            ch++;
        }
        ch = -103;
        while (ch < -94) {
            buffer[524] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 106537542) {
                break;
            }
            ch++;
        }
        ch = 53;
        while (ch < 59) {
            buffer[525] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -930329082) {
                break;
            }
            ch++;
        }
        ch = -67;
        while (ch < -59) {
            buffer[526] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -300550187) {
                break;
            }
            ch++;
        }
        ch = -11;
        while (ch < 12) {
            buffer[527] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 891924315) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -120) {
            buffer[528] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1256573345) {
                break;
            }
            ch++;
        }
        ch = 78;
        while (ch < 84) {
            buffer[529] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 168512547) {
                break;
            }
            ch++;
        }
        ch = -22;
        while (ch < -11) {
            buffer[530] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1876616077) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -117) {
            buffer[531] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1324729743) {
                break;
            }
            ch++;
        }
        ch = 28;
        while (ch < 53) {
            buffer[532] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1339318942) {
                break;
            }
            ch++;
        }
        ch = -51;
        while (ch < -38) {
            buffer[533] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1216816138) {
                break;
            }
            ch++;
        }
        ch = -63;
        while (ch < -55) {
            buffer[534] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 664234751) {
                break;
            }
            ch++;
        }
        ch = 51;
        while (ch < 71) {
            buffer[535] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1586440494) {
                break;
            }
            ch++;
        }
        ch = -102;
        while (ch < -83) {
            buffer[536] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -978872188) {
                break;
            }
            ch++;
        }
        ch = -40;
        while (ch < -17) {
            buffer[537] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -895703051) {
                break;
            }
            ch++;
        }
        ch = 63;
        while (ch < 70) {
            buffer[538] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1588064784) {
                break;
            }
            ch++;
        }
        ch = 100;
        while (ch < 109) {
            buffer[539] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -843111632) {
                break;
            }
            ch++;
        }
        ch = 29;
        while (ch < 58) {
            buffer[540] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1465468601) {
                break;
            }
            ch++;
        }
        ch = 55;
        while (ch < 79) {
            buffer[541] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -63858308) {
                break;
            }
            ch++;
        }
        ch = 47;
        while (ch < 66) {
            buffer[542] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1153423556) {
                break;
            }
            ch++;
        }
        ch = 48;
        while (ch < 71) {
            buffer[543] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 67890067) {
                break;
            }
            ch++;
        }
        ch = -108;
        while (ch < -91) {
            buffer[544] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -91049066) {
                break;
            }
            ch++;
        }
        ch = -85;
        while (ch < -81) {
            buffer[545] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1253987190) {
                break;
            }
            ch++;
        }
        ch = -107;
        while (ch < -95) {
            buffer[546] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2054314811) {
                break;
            }
            ch++;
        }
        ch = 28;
        while (ch < 40) {
            buffer[547] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -788124209) {
                break;
            }
            ch++;
        }
        ch = -97;
        while (ch < -87) {
            buffer[548] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -992210668) {
                break;
            }
            ch++;
        }
        ch = -23;
        while (ch < -16) {
            buffer[549] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1830880542) {
                break;
            }
            ch++;
        }
        ch = -112;
        while (ch < -94) {
            buffer[550] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 63142759) {
                break;
            }
            ch++;
        }
        ch = 66;
        while (ch < 87) {
            buffer[551] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1583141753) {
                break;
            }
            ch++;
        }
        ch = 93;
        while (ch < 102) {
            buffer[552] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1031148971) {
                break;
            }
            ch++;
        }
        ch = 99;
        while (ch < 113) {
            buffer[553] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1540602337) {
                break;
            }
            ch++;
        }
        ch = -17;
        while (ch < 12) {
            buffer[554] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 669805410) {
                break;
            }
            ch++;
        }
        ch = -116;
        while (ch < -100) {
            buffer[555] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1361664199) {
                break;
            }
            ch++;
        }
        ch = -90;
        while (ch < -67) {
            buffer[556] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 99325343) {
                break;
            }
            ch++;
        }
        ch = -11;
        while (ch < 16) {
            buffer[557] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1154934284) {
                break;
            }
            ch++;
        }
        ch = -4;
        while (ch < 16) {
            buffer[558] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            // Same constant as the step for index 557. The range -4..15 includes 0, which
            // reproduces the array that matched at the previous step.
            if(  sha1_32 == 1154934284) {
                break;
            }
            ch++;
        }
        ch = -62;
        while (ch < -42) {
            buffer[559] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -243846150) {
                break;
            }
            ch++;
        }
        ch = 122;
        while (ch < 128) {
            buffer[560] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1965284536) {
                break;
            }
            ch++;
        }
        ch = 15;
        while (ch < 27) {
            buffer[561] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1476492722) {
                break;
            }
            ch++;
        }
        ch = -51;
        while (ch < -33) {
            buffer[562] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1607787940) {
                break;
            }
            ch++;
        }
        ch = 22;
        while (ch < 43) {
            buffer[563] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1642483074) {
                break;
            }
            ch++;
        }
        ch = -44;
        while (ch < -21) {
            buffer[564] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 812022161) {
                break;
            }
            ch++;
        }
        ch = 83;
        while (ch < 98) {
            buffer[565] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -745548698) {
                break;
            }
            ch++;
        }
        ch = -125;
        while (ch < -117) {
            buffer[566] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 380652105) {
                break;
            }
            ch++;
        }
        ch = -121;
        while (ch < -113) {
            buffer[567] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1562881872) {
                break;
            }
            ch++;
        }
        ch = -85;
        while (ch < -71) {
            buffer[568] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1111017903) {
                break;
            }
            ch++;
        }
        ch = 97;
        while (ch < 116) {
            buffer[569] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -489094550) {
                break;
            }
            ch++;
        }
        ch = -19;
        while (ch < 1) {
            buffer[570] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 239479065) {
                break;
            }
            ch++;
        }
        ch = 95;
        while (ch < 118) {
            buffer[571] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2048016022) {
                break;
            }
            ch++;
        }
        ch = -28;
        while (ch < -19) {
            buffer[572] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2083413457) {
                break;
            }
            ch++;
        }
        ch = 62;
        while (ch < 78) {
            buffer[573] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -291649247) {
                break;
            }
            ch++;
        }
        ch = -41;
        while (ch < -20) {
            buffer[574] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1338914153) {
                break;
            }
            ch++;
        }
        ch = -52;
        while (ch < -29) {
            buffer[575] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1199106339) {
                break;
            }
            ch++;
        }
        ch = -68;
        while (ch < -55) {
            buffer[576] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1583121957) {
                break;
            }
            ch++;
        }
        ch = 12;
        while (ch < 27) {
            buffer[577] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 248487000) {
                break;
            }
            ch++;
        }
        ch = -23;
        while (ch < -10) {
            buffer[578] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 316449127) {
                break;
            }
            ch++;
        }
        ch = 10;
        while (ch < 30) {
            buffer[579] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 358095340) {
                break;
            }
            ch++;
        }
        ch = 8;
        while (ch < 20) {
            buffer[580] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 523244058) {
                break;
            }
            ch++;
        }
        ch = 104;
        while (ch < 107) {
            buffer[581] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 631944343) {
                break;
            }
            ch++;
        }
        ch = 92;
        while (ch < 105) {
            buffer[582] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1064532427) {
                break;
            }
            ch++;
        }
        ch = 104;
        while (ch < 128) {
            buffer[583] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1759802444) {
                break;
            }
            ch++;
        }
        ch = 34;
        while (ch < 60) {
            buffer[584] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1218420590) {
                break;
            }
            ch++;
        }
        ch = -3;
        while (ch < 10) {
            buffer[585] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -573043643) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -112) {
            buffer[586] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -186028950) {
                break;
            }
            ch++;
        }
        ch = -35;
        while (ch < -26) {
            buffer[587] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1471233167) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -111) {
            buffer[588] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 969861662) {
                break;
            }
            ch++;
        }
        ch = -74;
        while (ch < -58) {
            buffer[589] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1860940854) {
                break;
            }
            ch++;
        }
        ch = -52;
        while (ch < -44) {
            buffer[590] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1482660130) {
                break;
            }
            ch++;
        }
        ch = 51;
        while (ch < 63) {
            buffer[591] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1672141806) {
                break;
            }
            ch++;
        }
        ch = 50;
        while (ch < 62) {
            buffer[592] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1258198111) {
                break;
            }
            ch++;
        }
        ch = 66;
        while (ch < 84) {
            buffer[593] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 823901640) {
                break;
            }
            ch++;
        }
        ch = 70;
        while (ch < 84) {
            buffer[594] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 419670180) {
                break;
            }
            ch++;
        }
        ch = -103;
        while (ch < -91) {
            buffer[595] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1867887065) {
                break;
            }
            ch++;
        }
        ch = 18;
        while (ch < 24) {
            buffer[596] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 758191465) {
                break;
            }
            ch++;
        }
        ch = 69;
        while (ch < 80) {
            buffer[597] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 995102366) {
                break;
            }
            ch++;
        }
        ch = 59;
        while (ch < 67) {
            buffer[598] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2068094343) {
                break;
            }
            ch++;
        }
        ch = -16;
        while (ch < 0) {
            buffer[599] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2071425003) {
                break;
            }
            ch++;
        }
        ch = -78;
        while (ch < -60) {
            buffer[600] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1123775170) {
                break;
            }
            ch++;
        }
        ch = 41;
        while (ch < 61) {
            buffer[601] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -964970753) {
                break;
            }
            ch++;
        }
        ch = -46;
        while (ch < -30) {
            buffer[602] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -899988275) {
                break;
            }
            ch++;
        }
        ch = -20;
        while (ch < -14) {
            buffer[603] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1097434516) {
                break;
            }
            ch++;
        }
        ch = -27;
        while (ch < -10) {
            buffer[604] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1867715025) {
                break;
            }
            ch++;
        }
        ch = -48;
        while (ch < -31) {
            buffer[605] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1273148221) {
                break;
            }
            ch++;
        }
        ch = 28;
        while (ch < 49) {
            buffer[606] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1102967767) {
                break;
            }
            ch++;
        }
        ch = 40;
        while (ch < 55) {
            buffer[607] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1833468517) {
                break;
            }
            ch++;
        }
        ch = -5;
        while (ch < 8) {
            buffer[608] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1461871116) {
                break;
            }
            ch++;
        }
        ch = -39;
        while (ch < -14) {
            buffer[609] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1654012788) {
                break;
            }
            ch++;
        }
        ch = -63;
        while (ch < -40) {
            buffer[610] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -443657291) {
                break;
            }
            ch++;
        }
        ch = 74;
        while (ch < 90) {
            buffer[611] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 993992593) {
                break;
            }
            ch++;
        }
        ch = 76;
        while (ch < 92) {
            buffer[612] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2002272803) {
                break;
            }
            ch++;
        }
        ch = 107;
        while (ch < 128) {
            buffer[613] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -870322520) {
                break;
            }
            ch++;
        }
        ch = 44;
        while (ch < 73) {
            buffer[614] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -943795439) {
                break;
            }
            ch++;
        }
        ch = 67;
        while (ch < 71) {
            buffer[615] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -667521826) {
                break;
            }
            ch++;
        }
        ch = 10;
        while (ch < 30) {
            buffer[616] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1376558153) {
                break;
            }
            ch++;
        }
        ch = -23;
        while (ch < -15) {
            buffer[617] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1252620425) {
                break;
            }
            ch++;
        }
        ch = -106;
        while (ch < -97) {
            buffer[618] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -83400618) {
                break;
            }
            ch++;
        }
        ch = -19;
        while (ch < 0) {
            buffer[619] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1822723795) {
                break;
            }
            ch++;
        }
        ch = 13;
        while (ch < 31) {
            buffer[620] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 673677199) {
                break;
            }
            ch++;
        }
        ch = 99;
        while (ch < 115) {
            buffer[621] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -555749669) {
                break;
            }
            ch++;
        }
        ch = -9;
        while (ch < 4) {
            buffer[622] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 876889154) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -109) {
            buffer[623] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -571729894) {
                break;
            }
            ch++;
        }
        ch = -6;
        while (ch < 23) {
            buffer[624] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1255355183) {
                break;
            }
            ch++;
        }
        ch = -91;
        while (ch < -70) {
            buffer[625] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 205518044) {
                break;
            }
            ch++;
        }
        ch = 6;
        while (ch < 24) {
            buffer[626] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 778006030) {
                break;
            }
            ch++;
        }
        ch = -81;
        while (ch < -56) {
            buffer[627] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -680084840) {
                break;
            }
            ch++;
        }
        ch = 104;
        while (ch < 120) {
            buffer[628] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -840136959) {
                break;
            }
            ch++;
        }
        ch = -101;
        while (ch < -81) {
            buffer[629] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 923460490) {
                break;
            }
            ch++;
        }
        ch = 115;
        while (ch < 128) {
            buffer[630] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1399144696) {
                break;
            }
            ch++;
        }
        ch = -3;
        while (ch < 15) {
            buffer[631] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -728319428) {
                break;
            }
            ch++;
        }
        ch = 0;
        while (ch < 25) {
            buffer[632] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1748976550) {
                break;
            }
            ch++;
        }
        ch = -126;
        while (ch < -100) {
            buffer[633] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1898619828) {
                break;
            }
            ch++;
        }
        ch = -60;
        while (ch < -48) {
            buffer[634] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1392070744) {
                break;
            }
            ch++;
        }
        ch = 119;
        while (ch < 128) {
            buffer[635] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -18954478) {
                break;
            }
            ch++;
        }
        ch = -112;
        while (ch < -109) {
            buffer[636] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1767626717) {
                break;
            }
            ch++;
        }
        ch = 38;
        while (ch < 55) {
            buffer[637] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1052319826) {
                break;
            }
            ch++;
        }
        ch = 9;
        while (ch < 21) {
            buffer[638] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 606456296) {
                break;
            }
            ch++;
        }
        ch = 78;
        while (ch < 85) {
            buffer[639] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1038677032) {
                break;
            }
            ch++;
        }
        ch = -93;
        while (ch < -75) {
            buffer[640] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1795583082) {
                break;
            }
            ch++;
        }
        ch = 95;
        while (ch < 119) {
            buffer[641] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1067646435) {
                break;
            }
            ch++;
        }
        ch = -116;
        while (ch < -106) {
            buffer[642] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1870703790) {
                break;
            }
            ch++;
        }
        ch = 2;
        while (ch < 17) {
            buffer[643] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1132872288) {
                break;
            }
            ch++;
        }
        ch = 111;
        while (ch < 128) {
            buffer[644] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 694874561) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -103) {
            buffer[645] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -907562120) {
                break;
            }
            ch++;
        }
        ch = 20;
        while (ch < 44) {
            buffer[646] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1487852865) {
                break;
            }
            ch++;
        }
        ch = -93;
        while (ch < -71) {
            buffer[647] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1912077788) {
                break;
            }
            ch++;
        }
        ch = 58;
        // Single candidate, 58.
        while (ch < 59) {
            buffer[648] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1524705627) {
                break;
            }
            ch++;
        }
        ch = -22;
        while (ch < -13) {
            buffer[649] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1890984117) {
                break;
            }
            ch++;
        }
        ch = -107;
        while (ch < -89) {
            buffer[650] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1329392488) {
                break;
            }
            ch++;
        }
        ch = -123;
        while (ch < -115) {
            buffer[651] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1011005229) {
                break;
            }
            ch++;
        }
        ch = -86;
        while (ch < -82) {
            buffer[652] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1899638918) {
                break;
            }
            ch++;
        }
        ch = 50;
        // Single candidate, 50.
        while (ch < 51) {
            buffer[653] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 89028667) {
                break;
            }
            ch++;
        }
        ch = 117;
        while (ch < 125) {
            buffer[654] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 416356899) {
                break;
            }
            ch++;
        }
        ch = -1;
        while (ch < 23) {
            buffer[655] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2101886198) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -121) {
            buffer[656] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 632567168) {
                break;
            }
            ch++;
        }
        ch = 72;
        while (ch < 90) {
            buffer[657] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 346530244) {
                break;
            }
            ch++;
        }
        ch = -70;
        while (ch < -52) {
            buffer[658] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -352664209) {
                break;
            }
            ch++;
        }
        ch = 111;
        while (ch < 118) {
            buffer[659] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1367043370) {
                break;
            }
            ch++;
        }
        ch = -50;
        while (ch < -33) {
            buffer[660] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1814064814) {
                break;
            }
            ch++;
        }
        ch = -45;
        while (ch < -29) {
            buffer[661] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1361838882) {
                break;
            }
            ch++;
        }
        ch = 16;
        while (ch < 40) {
            buffer[662] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -4578262) {
                break;
            }
            ch++;
        }
        ch = 28;
        while (ch < 38) {
            buffer[663] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -191860656) {
                break;
            }
            ch++;
        }
        ch = 95;
        while (ch < 112) {
            buffer[664] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 900046002) {
                break;
            }
            ch++;
        }
        ch = 41;
        while (ch < 54) {
            buffer[665] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1151474114) {
                break;
            }
            ch++;
        }
        ch = 85;
        while (ch < 104) {
            buffer[666] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1210931624) {
                break;
            }
            ch++;
        }
        ch = -96;
        while (ch < -77) {
            buffer[667] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -631051609) {
                break;
            }
            ch++;
        }
        ch = 71;
        while (ch < 100) {
            buffer[668] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1381275075) {
                break;
            }
            ch++;
        }
        ch = 29;
        while (ch < 54) {
            buffer[669] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -417937534) {
                break;
            }
            ch++;
        }
        ch = -70;
        while (ch < -45) {
            buffer[670] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 331592434) {
                break;
            }
            ch++;
        }
        ch = -86;
        while (ch < -82) {
            buffer[671] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1201404486) {
                break;
            }
            ch++;
        }
        ch = 100;
        while (ch < 104) {
            buffer[672] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2061956360) {
                break;
            }
            ch++;
        }
        ch = 56;
        while (ch < 74) {
            buffer[673] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2019921295) {
                break;
            }
            ch++;
        }
        ch = 67;
        while (ch < 86) {
            buffer[674] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -342184791) {
                break;
            }
            ch++;
        }
        ch = -13;
        while (ch < 4) {
            buffer[675] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -625252016) {
                break;
            }
            ch++;
        }
        ch = 27;
        while (ch < 52) {
            buffer[676] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1334382182) {
                break;
            }
            ch++;
        }
        ch = -68;
        while (ch < -51) {
            buffer[677] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 225850754) {
                break;
            }
            ch++;
        }
        ch = -23;
        while (ch < 1) {
            buffer[678] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1263700761) {
                break;
            }
            ch++;
        }
        ch = -36;
        while (ch < -16) {
            buffer[679] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1091516762) {
                break;
            }
            ch++;
        }
        ch = 112;
        while (ch < 128) {
            buffer[680] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1734426785) {
                break;
            }
            ch++;
        }
        ch = -126;
        while (ch < -122) {
            buffer[681] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 946766879) {
                break;
            }
            ch++;
        }
        ch = -122;
        while (ch < -112) {
            buffer[682] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1183198506) {
                break;
            }
            ch++;
        }
        ch = -9;
        while (ch < 15) {
            buffer[683] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -357231127) {
                break;
            }
            ch++;
        }
        ch = -108;
        while (ch < -97) {
            buffer[684] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -56516161) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -115) {
            buffer[685] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1126244315) {
                break;
            }
            ch++;
        }
        ch = -21;
        while (ch < 0) {
            buffer[686] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -382258180) {
                break;
            }
            ch++;
        }
        ch = 95;
        while (ch < 120) {
            buffer[687] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2109081779) {
                break;
            }
            ch++;
        }
        ch = 53;
        while (ch < 72) {
            buffer[688] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -31203652) {
                break;
            }
            ch++;
        }
        ch = 114;
        while (ch < 128) {
            buffer[689] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1742368935) {
                break;
            }
            ch++;
        }
        ch = -85;
        while (ch < -76) {
            buffer[690] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 931968323) {
                break;
            }
            ch++;
        }
        ch = 102;
        while (ch < 112) {
            buffer[691] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1511065665) {
                break;
            }
            ch++;
        }
        ch = 43;
        while (ch < 73) {
            buffer[692] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1260825887) {
                break;
            }
            ch++;
        }
        ch = -47;
        while (ch < -27) {
            buffer[693] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1887267685) {
                break;
            }
            ch++;
        }
        ch = -49;
        while (ch < -21) {
            buffer[694] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1690662013) {
                break;
            }
            ch++;
        }
        ch = -55;
        while (ch < -50) {
            buffer[695] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2055440921) {
                break;
            }
            ch++;
        }
        ch = 31;
        while (ch < 45) {
            buffer[696] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -380235220) {
                break;
            }
            ch++;
        }
        ch = 44;
        while (ch < 52) {
            buffer[697] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1166379165) {
                break;
            }
            ch++;
        }
        ch = 72;
        while (ch < 95) {
            buffer[698] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1983638622) {
                break;
            }
            ch++;
        }
        ch = -39;
        while (ch < -22) {
            buffer[699] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1322714340) {
                break;
            }
            ch++;
        }
        ch = 96;
        while (ch < 109) {
            buffer[700] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -175579474) {
                break;
            }
            ch++;
        }
        ch = 69;
        while (ch < 95) {
            buffer[701] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 776759374) {
                break;
            }
            ch++;
        }
        ch = -124;
        while (ch < -115) {
            buffer[702] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1058272396) {
                break;
            }
            ch++;
        }
        ch = -91;
        while (ch < -71) {
            buffer[703] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1091299512) {
                break;
            }
            ch++;
        }
        ch = -71;
        while (ch < -58) {
            buffer[704] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1608288695) {
                break;
            }
            ch++;
        }
        ch = 113;
        while (ch < 128) {
            buffer[705] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1234399273) {
                break;
            }
            ch++;
        }
        ch = -108;
        while (ch < -98) {
            buffer[706] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2011754521) {
                break;
            }
            ch++;
        }
        ch = 12;
        while (ch < 29) {
            buffer[707] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1246609099) {
                break;
            }
            ch++;
        }
        ch = -39;
        while (ch < -27) {
            buffer[708] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1874984567) {
                break;
            }
            ch++;
        }
        ch = 24;
        while (ch < 34) {
            buffer[709] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1764222222) {
                break;
            }
            ch++;
        }
        ch = 80;
        while (ch < 95) {
            buffer[710] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 918338721) {
                break;
            }
            ch++;
        }
        ch = -35;
        while (ch < -24) {
            buffer[711] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1943741584) {
                break;
            }
            ch++;
        }
        ch = -23;
        while (ch < -9) {
            buffer[712] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 413266449) {
                break;
            }
            ch++;
        }
        ch = -125;
        while (ch < -107) {
            buffer[713] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1765743172) {
                break;
            }
            ch++;
        }
        ch = 9;
        while (ch < 14) {
            buffer[714] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1760811017) {
                break;
            }
            ch++;
        }
        ch = 5;
        while (ch < 18) {
            buffer[715] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -665411462) {
                break;
            }
            ch++;
        }
        ch = -50;
        while (ch < -27) {
            buffer[716] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 345733972) {
                break;
            }
            ch++;
        }
        ch = 118;
        while (ch < 128) {
            buffer[717] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 38686896) {
                break;
            }
            ch++;
        }
        ch = 35;
        while (ch < 53) {
            buffer[718] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1657627647) {
                break;
            }
            ch++;
        }
        ch = -77;
        while (ch < -47) {
            buffer[719] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1882203686) {
                break;
            }
            ch++;
        }
        ch = -94;
        while (ch < -87) {
            buffer[720] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 790889336) {
                break;
            }
            ch++;
        }
        ch = 6;
        while (ch < 10) {
            buffer[721] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1171688226) {
                break;
            }
            ch++;
        }
        ch = -94;
        while (ch < -73) {
            buffer[722] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1430099271) {
                break;
            }
            ch++;
        }
        ch = -99;
        while (ch < -81) {
            buffer[723] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2116831101) {
                break;
            }
            ch++;
        }
        ch = 28;
        while (ch < 45) {
            buffer[724] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -456549415) {
                break;
            }
            ch++;
        }
        ch = -107;
        while (ch < -95) {
            buffer[725] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1265640780) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -108) {
            buffer[726] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 598987065) {
                break;
            }
            ch++;
        }
        ch = 82;
        while (ch < 92) {
            buffer[727] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 210665924) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -116) {
            buffer[728] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1749499266) {
                break;
            }
            ch++;
        }
        ch = -73;
        while (ch < -58) {
            buffer[729] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1921842501) {
                break;
            }
            ch++;
        }
        ch = 26;
        while (ch < 39) {
            buffer[730] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -258244696) {
                break;
            }
            ch++;
        }
        ch = 45;
        while (ch < 63) {
            buffer[731] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1806285026) {
                break;
            }
            ch++;
        }
        ch = -115;
        while (ch < -100) {
            buffer[732] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1436110091) {
                break;
            }
            ch++;
        }
        ch = -104;
        while (ch < -81) {
            buffer[733] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1835625646) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -110) {
            buffer[734] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1343827448) {
                break;
            }
            ch++;
        }
        ch = 25;
        while (ch < 42) {
            buffer[735] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1074112061) {
                break;
            }
            ch++;
        }
        ch = 44;
        while (ch < 56) {
            buffer[736] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1618667688) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -109) {
            buffer[737] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -5166565) {
                break;
            }
            ch++;
        }
        ch = -11;
        while (ch < 4) {
            buffer[738] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            // Same constant as the step for index 737. The range -11..3 includes 0, which
            // reproduces the array that matched at the previous step.
            if(  sha1_32 == -5166565) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -115) {
            buffer[739] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2085997193) {
                break;
            }
            ch++;
        }
        ch = -63;
        while (ch < -51) {
            buffer[740] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1850596531) {
                break;
            }
            ch++;
        }
        ch = -7;
        while (ch < 19) {
            buffer[741] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1394846688) {
                break;
            }
            ch++;
        }
        ch = -10;
        while (ch < -1) {
            buffer[742] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1122214471) {
                break;
            }
            ch++;
        }
        ch = -127;
        while (ch < -122) {
            buffer[743] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1832792413) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -120) {
            buffer[744] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 958037580) {
                break;
            }
            ch++;
        }
        ch = 119;
        while (ch < 128) {
            buffer[745] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1142286936) {
                break;
            }
            ch++;
        }
        ch = -114;
        while (ch < -101) {
            buffer[746] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1343940999) {
                break;
            }
            ch++;
        }
        ch = 77;
        while (ch < 91) {
            buffer[747] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1892353004) {
                break;
            }
            ch++;
        }
        ch = -58;
        while (ch < -44) {
            buffer[748] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -679651181) {
                break;
            }
            ch++;
        }
        ch = -62;
        while (ch < -50) {
            buffer[749] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 92421080) {
                break;
            }
            ch++;
        }
        ch = 65;
        while (ch < 77) {
            buffer[750] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1980765043) {
                break;
            }
            ch++;
        }
        ch = -98;
        while (ch < -78) {
            buffer[751] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -731159364) {
                break;
            }
            ch++;
        }
        ch = 45;
        while (ch < 58) {
            buffer[752] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1957542662) {
                break;
            }
            ch++;
        }
        ch = 105;
        while (ch < 123) {
            buffer[753] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1683286265) {
                break;
            }
            ch++;
        }
        ch = -59;
        while (ch < -45) {
            buffer[754] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 642495990) {
                break;
            }
            ch++;
        }
        ch = 62;
        while (ch < 80) {
            buffer[755] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -518111741) {
                break;
            }
            ch++;
        }
        ch = 40;
        while (ch < 60) {
            buffer[756] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -666996548) {
                break;
            }
            ch++;
        }
        ch = -86;
        while (ch < -76) {
            buffer[757] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2024170230) {
                break;
            }
            ch++;
        }
        ch = 27;
        while (ch < 50) {
            buffer[758] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1700162532) {
                break;
            }
            ch++;
        }
        ch = -64;
        while (ch < -34) {
            buffer[759] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1543894867) {
                break;
            }
            ch++;
        }
        ch = 7;
        while (ch < 17) {
            buffer[760] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -952920979) {
                break;
            }
            ch++;
        }
        ch = 75;
        while (ch < 92) {
            buffer[761] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1018513226) {
                break;
            }
            ch++;
        }
        ch = -92;
        while (ch < -85) {
            buffer[762] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -776117873) {
                break;
            }
            ch++;
        }
        ch = -12;
        while (ch < 3) {
            buffer[763] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1024349456) {
                break;
            }
            ch++;
        }
        ch = -23;
        while (ch < -8) {
            buffer[764] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1992670260) {
                break;
            }
            ch++;
        }
        ch = 60;
        while (ch < 68) {
            buffer[765] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 908430927) {
                break;
            }
            ch++;
        }
        ch = -38;
        while (ch < -32) {
            buffer[766] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1835570860) {
                break;
            }
            ch++;
        }
        ch = 2;
        while (ch < 22) {
            buffer[767] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1504001362) {
                break;
            }
            ch++;
        }
        ch = 20;
        while (ch < 30) {
            buffer[768] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -686847928) {
                break;
            }
            ch++;
        }
        ch = -50;
        while (ch < -33) {
            buffer[769] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1043513676) {
                break;
            }
            ch++;
        }
        ch = 5;
        while (ch < 28) {
            buffer[770] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1393648586) {
                break;
            }
            ch++;
        }
        ch = 64;
        while (ch < 86) {
            buffer[771] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1436887483) {
                break;
            }
            ch++;
        }
        ch = 14;
        while (ch < 42) {
            buffer[772] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1684707480) {
                break;
            }
            ch++;
        }
        ch = -81;
        while (ch < -62) {
            buffer[773] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1400692695) {
                break;
            }
            ch++;
        }
        ch = 87;
        while (ch < 96) {
            buffer[774] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 971002792) {
                break;
            }
            ch++;
        }
        ch = 122;
        while (ch < 128) {
            buffer[775] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 132712651) {
                break;
            }
            ch++;
        }
        ch = -3;
        while (ch < 23) {
            buffer[776] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -293292145) {
                break;
            }
            ch++;
        }
        ch = -115;
        while (ch < -102) {
            buffer[777] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1978415535) {
                break;
            }
            ch++;
        }
        ch = -61;
        while (ch < -46) {
            buffer[778] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 478273319) {
                break;
            }
            ch++;
        }
        ch = -18;
        while (ch < 10) {
            buffer[779] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1335305091) {
                break;
            }
            ch++;
        }
        ch = -34;
        while (ch < -17) {
            buffer[780] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1879932338) {
                break;
            }
            ch++;
        }
        ch = -83;
        while (ch < -58) {
            buffer[781] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1575667291) {
                break;
            }
            ch++;
        }
        ch = -105;
        while (ch < -88) {
            buffer[782] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -517994810) {
                break;
            }
            ch++;
        }
        ch = -6;
        while (ch < 18) {
            buffer[783] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1186269711) {
                break;
            }
            ch++;
        }
        ch = -116;
        while (ch < -91) {
            buffer[784] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -526442932) {
                break;
            }
            ch++;
        }
        ch = 76;
        while (ch < 97) {
            buffer[785] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1383669759) {
                break;
            }
            ch++;
        }
        ch = -95;
        while (ch < -66) {
            buffer[786] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2067178056) {
                break;
            }
            ch++;
        }
        ch = 46;
        while (ch < 62) {
            buffer[787] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -728774376) {
                break;
            }
            ch++;
        }
        ch = 14;
        while (ch < 26) {
            buffer[788] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 682834064) {
                break;
            }
            ch++;
        }
        ch = 98;
        while (ch < 117) {
            buffer[789] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 63921951) {
                break;
            }
            ch++;
        }
        ch = -1;
        while (ch < 8) {
            buffer[790] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 660497366) {
                break;
            }
            ch++;
        }
        ch = 63;
        while (ch < 93) {
            buffer[791] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 514570841) {
                break;
            }
            ch++;
        }
        ch = -94;
        while (ch < -80) {
            buffer[792] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 949147298) {
                break;
            }
            ch++;
        }
        ch = -8;
        while (ch < 3) {
            buffer[793] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 235925938) {
                break;
            }
            ch++;
        }
        ch = -98;
        while (ch < -90) {
            buffer[794] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 432566782) {
                break;
            }
            ch++;
        }
        ch = -46;
        while (ch < -42) {
            buffer[795] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1665949501) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -121) {
            buffer[796] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1085635430) {
                break;
            }
            ch++;
        }
        ch = -26;
        while (ch < -3) {
            buffer[797] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1462308866) {
                break;
            }
            ch++;
        }
        ch = -103;
        while (ch < -92) {
            buffer[798] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1936634481) {
                break;
            }
            ch++;
        }
        ch = -7;
        while (ch < 15) {
            buffer[799] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -9228677) {
                break;
            }
            ch++;
        }
        ch = -40;
        while (ch < -16) {
            buffer[800] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 257743316) {
                break;
            }
            ch++;
        }
        ch = 110;
        while (ch < 114) {
            buffer[801] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1125631694) {
                break;
            }
            ch++;
        }
        ch = 108;
        while (ch < 127) {
            buffer[802] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1226243619) {
                break;
            }
            ch++;
        }
        ch = 43;
        while (ch < 53) {
            buffer[803] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -773794740) {
                break;
            }
            ch++;
        }
        ch = -113;
        while (ch < -110) {
            buffer[804] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2084976880) {
                break;
            }
            ch++;
        }
        ch = -62;
        while (ch < -54) {
            buffer[805] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1559040106) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -111) {
            buffer[806] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 992773851) {
                break;
            }
            ch++;
        }
        ch = 61;
        while (ch < 90) {
            buffer[807] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 789194374) {
                break;
            }
            ch++;
        }
        ch = 80;
        while (ch < 88) {
            buffer[808] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1680866385) {
                break;
            }
            ch++;
        }
        ch = -54;
        while (ch < -45) {
            buffer[809] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1907435110) {
                break;
            }
            ch++;
        }
        ch = 13;
        while (ch < 30) {
            buffer[810] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1931318401) {
                break;
            }
            ch++;
        }
        ch = -60;
        while (ch < -38) {
            buffer[811] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1350748399) {
                break;
            }
            ch++;
        }
        ch = -87;
        while (ch < -64) {
            buffer[812] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1370009224) {
                break;
            }
            ch++;
        }
        ch = -1;
        while (ch < 14) {
            buffer[813] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1800817088) {
                break;
            }
            ch++;
        }
        ch = -53;
        while (ch < -33) {
            buffer[814] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1301023122) {
                break;
            }
            ch++;
        }
        ch = -63;
        while (ch < -48) {
            buffer[815] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 269519126) {
                break;
            }
            ch++;
        }
        ch = -2;
        while (ch < 21) {
            buffer[816] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2068579466) {
                break;
            }
            ch++;
        }
        ch = -55;
        while (ch < -42) {
            buffer[817] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1545445885) {
                break;
            }
            ch++;
        }
        ch = -21;
        while (ch < -13) {
            buffer[818] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1567561546) {
                break;
            }
            ch++;
        }
        ch = 17;
        while (ch < 41) {
            buffer[819] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1865221968) {
                break;
            }
            ch++;
        }
        ch = -46;
        while (ch < -27) {
            buffer[820] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1784448826) {
                break;
            }
            ch++;
        }
        ch = 116;
        while (ch < 123) {
            buffer[821] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1847853018) {
                break;
            }
            ch++;
        }
        ch = -85;
        while (ch < -62) {
            buffer[822] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -412532481) {
                break;
            }
            ch++;
        }
        ch = 44;
        while (ch < 57) {
            buffer[823] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1324038315) {
                break;
            }
            ch++;
        }
        ch = 13;
        while (ch < 36) {
            buffer[824] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1508664319) {
                break;
            }
            ch++;
        }
        ch = 108;
        while (ch < 126) {
            buffer[825] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 920929460) {
                break;
            }
            ch++;
        }
        ch = -38;
        while (ch < -28) {
            buffer[826] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 724913268) {
                break;
            }
            ch++;
        }
        ch = 30;
        while (ch < 40) {
            buffer[827] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 386290912) {
                break;
            }
            ch++;
        }
        ch = -75;
        while (ch < -49) {
            buffer[828] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 701662452) {
                break;
            }
            ch++;
        }
        ch = 71;
        while (ch < 86) {
            buffer[829] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 532864039) {
                break;
            }
            ch++;
        }
        ch = 109;
        while (ch < 127) {
            buffer[830] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 608847763) {
                break;
            }
            ch++;
        }
        ch = -77;
        while (ch < -60) {
            buffer[831] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -92295645) {
                break;
            }
            ch++;
        }
        ch = 113;
        while (ch < 128) {
            buffer[832] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1571208191) {
                break;
            }
            ch++;
        }
        ch = 8;
        while (ch < 25) {
            buffer[833] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1894039146) {
                break;
            }
            ch++;
        }
        ch = -28;
        while (ch < -2) {
            buffer[834] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -128352836) {
                break;
            }
            ch++;
        }
        ch = -11;
        while (ch < 15) {
            buffer[835] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1382808393) {
                break;
            }
            ch++;
        }
        ch = -32;
        while (ch < -22) {
            buffer[836] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1537102557) {
                break;
            }
            ch++;
        }
        ch = 66;
        while (ch < 71) {
            buffer[837] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1266080986) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -122) {
            buffer[838] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -694118852) {
                break;
            }
            ch++;
        }
        ch = 98;
        while (ch < 120) {
            buffer[839] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -188189136) {
                break;
            }
            ch++;
        }
        ch = -7;
        while (ch < 12) {
            buffer[840] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2034153046) {
                break;
            }
            ch++;
        }
        ch = 13;
        while (ch < 39) {
            buffer[841] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1439286098) {
                break;
            }
            ch++;
        }
        ch = -83;
        while (ch < -71) {
            buffer[842] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -563156311) {
                break;
            }
            ch++;
        }
        ch = 53;
        while (ch < 65) {
            buffer[843] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1622226890) {
                break;
            }
            ch++;
        }
        ch = -70;
        while (ch < -47) {
            buffer[844] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -46167396) {
                break;
            }
            ch++;
        }
        ch = -119;
        while (ch < -103) {
            buffer[845] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1216452125) {
                break;
            }
            ch++;
        }
        ch = 67;
        while (ch < 91) {
            buffer[846] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 866121675) {
                break;
            }
            ch++;
        }
        ch = 28;
        while (ch < 55) {
            buffer[847] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1791932934) {
                break;
            }
            ch++;
        }
        ch = -77;
        while (ch < -56) {
            buffer[848] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1144659230) {
                break;
            }
            ch++;
        }
        ch = -45;
        while (ch < -33) {
            buffer[849] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 112718819) {
                break;
            }
            ch++;
        }
        ch = -120;
        while (ch < -97) {
            buffer[850] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1172308733) {
                break;
            }
            ch++;
        }
        ch = -74;
        while (ch < -64) {
            buffer[851] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1637008940) {
                break;
            }
            ch++;
        }
        ch = -58;
        while (ch < -47) {
            buffer[852] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2041748292) {
                break;
            }
            ch++;
        }
        ch = -56;
        while (ch < -44) {
            buffer[853] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 242565445) {
                break;
            }
            ch++;
        }
        ch = 95;
        while (ch < 103) {
            buffer[854] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -848764997) {
                break;
            }
            ch++;
        }
        ch = 109;
        while (ch < 118) {
            buffer[855] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -148819447) {
                break;
            }
            ch++;
        }
        ch = -91;
        while (ch < -76) {
            buffer[856] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 597283574) {
                break;
            }
            ch++;
        }
        ch = 61;
        while (ch < 69) {
            buffer[857] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 782880802) {
                break;
            }
            ch++;
        }
        ch = 54;
        while (ch < 74) {
            buffer[858] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 530672917) {
                break;
            }
            ch++;
        }
        ch = 36;
        while (ch < 52) {
            buffer[859] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -828666482) {
                break;
            }
            ch++;
        }
        ch = -97;
        while (ch < -81) {
            buffer[860] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -920353403) {
                break;
            }
            ch++;
        }
        ch = -93;
        while (ch < -74) {
            buffer[861] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1529463756) {
                break;
            }
            ch++;
        }
        ch = 80;
        while (ch < 86) {
            buffer[862] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1061890981) {
                break;
            }
            ch++;
        }
        ch = -84;
        while (ch < -76) {
            buffer[863] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -197819271) {
                break;
            }
            ch++;
        }
        ch = 83;
        while (ch < 97) {
            buffer[864] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1725665234) {
                break;
            }
            ch++;
        }
        ch = -19;
        while (ch < 7) {
            buffer[865] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -856394861) {
                break;
            }
            ch++;
        }
        ch = -64;
        while (ch < -38) {
            buffer[866] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1619026026) {
                break;
            }
            ch++;
        }
        ch = 36;
        while (ch < 45) {
            buffer[867] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2074478783) {
                break;
            }
            ch++;
        }
        ch = 30;
        while (ch < 39) {
            buffer[868] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -134192889) {
                break;
            }
            ch++;
        }
        ch = 3;
        while (ch < 18) {
            buffer[869] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1682751348) {
                break;
            }
            ch++;
        }
        ch = 0;
        while (ch < 12) {
            buffer[870] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1946737750) {
                break;
            }
            ch++;
        }
        ch = 105;
        while (ch < 117) {
            buffer[871] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 722499099) {
                break;
            }
            ch++;
        }
        ch = 31;
        while (ch < 34) {
            buffer[872] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1797388090) {
                break;
            }
            ch++;
        }
        ch = -72;
        while (ch < -56) {
            buffer[873] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1615656862) {
                break;
            }
            ch++;
        }
        ch = 79;
        while (ch < 94) {
            buffer[874] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 314451995) {
                break;
            }
            ch++;
        }
        ch = 120;
        while (ch < 125) {
            buffer[875] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 681310883) {
                break;
            }
            ch++;
        }
        ch = -19;
        while (ch < -1) {
            buffer[876] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -491885302) {
                break;
            }
            ch++;
        }
        ch = 62;
        while (ch < 77) {
            buffer[877] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -695385959) {
                break;
            }
            ch++;
        }
        ch = -27;
        while (ch < -8) {
            buffer[878] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -802538301) {
                break;
            }
            ch++;
        }
        ch = -114;
        while (ch < -92) {
            buffer[879] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1264488460) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -125) {
            buffer[880] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 872112177) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -123) {
            buffer[881] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -981657208) {
                break;
            }
            ch++;
        }
        ch = 112;
        while (ch < 116) {
            buffer[882] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1545632294) {
                break;
            }
            ch++;
        }
        ch = 114;
        while (ch < 128) {
            buffer[883] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1025406114) {
                break;
            }
            ch++;
        }
        ch = -93;
        while (ch < -69) {
            buffer[884] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 603027923) {
                break;
            }
            ch++;
        }
        ch = 27;
        while (ch < 51) {
            buffer[885] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -896192608) {
                break;
            }
            ch++;
        }
        ch = -55;
        while (ch < -51) {
            buffer[886] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1928363859) {
                break;
            }
            ch++;
        }
        ch = -44;
        while (ch < -38) {
            buffer[887] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2077631182) {
                break;
            }
            ch++;
        }
        ch = 93;
        while (ch < 109) {
            buffer[888] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1405160561) {
                break;
            }
            ch++;
        }
        ch = -74;
        while (ch < -51) {
            buffer[889] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2108309863) {
                break;
            }
            ch++;
        }
        ch = -59;
        while (ch < -43) {
            buffer[890] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 192864975) {
                break;
            }
            ch++;
        }
        ch = 85;
        while (ch < 97) {
            buffer[891] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1925962555) {
                break;
            }
            ch++;
        }
        ch = 65;
        while (ch < 81) {
            buffer[892] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1492975802) {
                break;
            }
            ch++;
        }
        ch = 16;
        while (ch < 33) {
            buffer[893] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -518114953) {
                break;
            }
            ch++;
        }
        ch = 7;
        while (ch < 20) {
            buffer[894] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1050902655) {
                break;
            }
            ch++;
        }
        ch = 75;
        while (ch < 88) {
            buffer[895] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 602032923) {
                break;
            }
            ch++;
        }
        ch = 88;
        while (ch < 101) {
            buffer[896] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1829000824) {
                break;
            }
            ch++;
        }
        ch = -89;
        while (ch < -72) {
            buffer[897] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 153806211) {
                break;
            }
            ch++;
        }
        ch = -78;
        while (ch < -63) {
            buffer[898] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 426919138) {
                break;
            }
            ch++;
        }
        ch = 8;
        while (ch < 23) {
            buffer[899] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -741045506) {
                break;
            }
            ch++;
        }
        ch = -120;
        while (ch < -98) {
            buffer[900] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1969187597) {
                break;
            }
            ch++;
        }
        ch = -23;
        while (ch < -7) {
            buffer[901] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1619272624) {
                break;
            }
            ch++;
        }
        ch = 78;
        while (ch < 94) {
            buffer[902] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1266996762) {
                break;
            }
            ch++;
        }
        ch = 111;
        while (ch < 122) {
            buffer[903] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -379919420) {
                break;
            }
            ch++;
        }
        ch = 11;
        while (ch < 33) {
            buffer[904] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 250324948) {
                break;
            }
            ch++;
        }
        ch = 99;
        while (ch < 114) {
            buffer[905] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1491844106) {
                break;
            }
            ch++;
        }
        ch = -16;
        while (ch < -3) {
            buffer[906] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -310897394) {
                break;
            }
            ch++;
        }
        ch = 31;
        while (ch < 35) {
            buffer[907] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1720550774) {
                break;
            }
            ch++;
        }
        ch = 3;
        while (ch < 28) {
            buffer[908] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 397537787) {
                break;
            }
            ch++;
        }
        ch = -74;
        while (ch < -68) {
            buffer[909] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 305705944) {
                break;
            }
            ch++;
        }
        ch = -117;
        while (ch < -98) {
            buffer[910] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1937987501) {
                break;
            }
            ch++;
        }
        ch = 99;
        while (ch < 112) {
            buffer[911] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -675285692) {
                break;
            }
            ch++;
        }
        ch = 7;
        while (ch < 18) {
            buffer[912] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -877543794) {
                break;
            }
            ch++;
        }
        ch = 87;
        while (ch < 95) {
            buffer[913] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -631969956) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -121) {
            buffer[914] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1452351808) {
                break;
            }
            ch++;
        }
        ch = 61;
        while (ch < 73) {
            buffer[915] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1212722882) {
                break;
            }
            ch++;
        }
        ch = -24;
        while (ch < -11) {
            buffer[916] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1377593504) {
                break;
            }
            ch++;
        }
        ch = 18;
        while (ch < 26) {
            buffer[917] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1955701207) {
                break;
            }
            ch++;
        }
        ch = -22;
        while (ch < -12) {
            buffer[918] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1661935022) {
                break;
            }
            ch++;
        }
        ch = -57;
        while (ch < -36) {
            buffer[919] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -918194432) {
                break;
            }
            ch++;
        }
        ch = -49;
        while (ch < -36) {
            buffer[920] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -382759531) {
                break;
            }
            ch++;
        }
        ch = -92;
        while (ch < -89) {
            buffer[921] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -662995279) {
                break;
            }
            ch++;
        }
        ch = -120;
        while (ch < -96) {
            buffer[922] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 343737517) {
                break;
            }
            ch++;
        }
        ch = 31;
        while (ch < 42) {
            buffer[923] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 431646844) {
                break;
            }
            ch++;
        }
        ch = 50;
        while (ch < 62) {
            buffer[924] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1118358081) {
                break;
            }
            ch++;
        }
        ch = 61;
        while (ch < 79) {
            buffer[925] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -184922818) {
                break;
            }
            ch++;
        }
        ch = 70;
        while (ch < 88) {
            buffer[926] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -519058891) {
                break;
            }
            ch++;
        }
        ch = -117;
        while (ch < -101) {
            buffer[927] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -474869319) {
                break;
            }
            ch++;
        }
        ch = 53;
        while (ch < 68) {
            buffer[928] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -304365597) {
                break;
            }
            ch++;
        }
        ch = -26;
        while (ch < -20) {
            buffer[929] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1559937315) {
                break;
            }
            ch++;
        }
        ch = -80;
        while (ch < -53) {
            buffer[930] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -843049798) {
                break;
            }
            ch++;
        }
        ch = -36;
        while (ch < -14) {
            buffer[931] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1215247208) {
                break;
            }
            ch++;
        }
        ch = 17;
        while (ch < 25) {
            buffer[932] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -165410286) {
                break;
            }
            ch++;
        }
        ch = 116;
        while (ch < 128) {
            buffer[933] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1367867168) {
                break;
            }
            ch++;
        }
        ch = 76;
        while (ch < 89) {
            buffer[934] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -560975201) {
                break;
            }
            ch++;
        }
        ch = -38;
        while (ch < -23) {
            buffer[935] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2064363815) {
                break;
            }
            ch++;
        }
        ch = 28;
        while (ch < 42) {
            buffer[936] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 659312155) {
                break;
            }
            ch++;
        }
        ch = -89;
        while (ch < -69) {
            buffer[937] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1232372745) {
                break;
            }
            ch++;
        }
        ch = 108;
        while (ch < 122) {
            buffer[938] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1929997061) {
                break;
            }
            ch++;
        }
        ch = -125;
        while (ch < -101) {
            buffer[939] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -798093661) {
                break;
            }
            ch++;
        }
        ch = 62;
        while (ch < 77) {
            buffer[940] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -456241481) {
                break;
            }
            ch++;
        }
        ch = -18;
        while (ch < 6) {
            buffer[941] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -576566776) {
                break;
            }
            ch++;
        }
        ch = 2;
        while (ch < 12) {
            buffer[942] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 543686524) {
                break;
            }
            ch++;
        }
        ch = -57;
        while (ch < -46) {
            buffer[943] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -475365346) {
                break;
            }
            ch++;
        }
        ch = -36;
        while (ch < -19) {
            buffer[944] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1052315390) {
                break;
            }
            ch++;
        }
        ch = -95;
        while (ch < -81) {
            buffer[945] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 426832833) {
                break;
            }
            ch++;
        }
        ch = 85;
        while (ch < 101) {
            buffer[946] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -644423682) {
                break;
            }
            ch++;
        }
        ch = -93;
        while (ch < -81) {
            buffer[947] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 67526358) {
                break;
            }
            ch++;
        }
        ch = -34;
        while (ch < -21) {
            buffer[948] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1548009974) {
                break;
            }
            ch++;
        }
        ch = 90;
        while (ch < 111) {
            buffer[949] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 833142967) {
                break;
            }
            ch++;
        }
        ch = 50;
        while (ch < 62) {
            buffer[950] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 996108519) {
                break;
            }
            ch++;
        }
        ch = 88;
        while (ch < 104) {
            buffer[951] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 368820021) {
                break;
            }
            ch++;
        }
        ch = 95;
        while (ch < 118) {
            buffer[952] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 94314629) {
                break;
            }
            ch++;
        }
        ch = 106;
        while (ch < 116) {
            buffer[953] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -66669304) {
                break;
            }
            ch++;
        }
        ch = -4;
        while (ch < 13) {
            buffer[954] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1785961579) {
                break;
            }
            ch++;
        }
        ch = 6;
        while (ch < 18) {
            buffer[955] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -110447329) {
                break;
            }
            ch++;
        }
        ch = 116;
        while (ch < 125) {
            buffer[956] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 480007640) {
                break;
            }
            ch++;
        }
        ch = -20;
        while (ch < -6) {
            buffer[957] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1515896899) {
                break;
            }
            ch++;
        }
        ch = 113;
        while (ch < 123) {
            buffer[958] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -725708023) {
                break;
            }
            ch++;
        }
        ch = 52;
        while (ch < 60) {
            buffer[959] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1563086929) {
                break;
            }
            ch++;
        }
        ch = 52;
        while (ch < 63) {
            buffer[960] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1430581136) {
                break;
            }
            ch++;
        }
        ch = 43;
        while (ch < 69) {
            buffer[961] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 77642103) {
                break;
            }
            ch++;
        }
        ch = -5;
        while (ch < 21) {
            buffer[962] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1325541165) {
                break;
            }
            ch++;
        }
        ch = -67;
        while (ch < -47) {
            buffer[963] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1312844514) {
                break;
            }
            ch++;
        }
        ch = -106;
        while (ch < -102) {
            buffer[964] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -339800871) {
                break;
            }
            ch++;
        }
        ch = 49;
        while (ch < 70) {
            buffer[965] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1278618566) {
                break;
            }
            ch++;
        }
        ch = -112;
        while (ch < -107) {
            buffer[966] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1847593490) {
                break;
            }
            ch++;
        }
        ch = -127;
        while (ch < -108) {
            buffer[967] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1632148165) {
                break;
            }
            ch++;
        }
        ch = 64;
        while (ch < 81) {
            buffer[968] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2009343082) {
                break;
            }
            ch++;
        }
        ch = -88;
        while (ch < -81) {
            buffer[969] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 674972272) {
                break;
            }
            ch++;
        }
        ch = 2;
        while (ch < 21) {
            buffer[970] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -642770518) {
                break;
            }
            ch++;
        }
        ch = 92;
        while (ch < 102) {
            buffer[971] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -871646141) {
                break;
            }
            ch++;
        }
        ch = -17;
        while (ch < 1) {
            buffer[972] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -816988818) {
                break;
            }
            ch++;
        }
        ch = 105;
        while (ch < 122) {
            buffer[973] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -652962405) {
                break;
            }
            ch++;
        }
        ch = 59;
        while (ch < 83) {
            buffer[974] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1521148539) {
                break;
            }
            ch++;
        }
        ch = 67;
        while (ch < 84) {
            buffer[975] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1816561060) {
                break;
            }
            ch++;
        }
        ch = 43;
        while (ch < 58) {
            buffer[976] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -731857546) {
                break;
            }
            ch++;
        }
        ch = -84;
        while (ch < -74) {
            buffer[977] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1942886003) {
                break;
            }
            ch++;
        }
        ch = 45;
        while (ch < 59) {
            buffer[978] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -67598836) {
                break;
            }
            ch++;
        }
        ch = -45;
        while (ch < -24) {
            buffer[979] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 592051149) {
                break;
            }
            ch++;
        }
        ch = 94;
        while (ch < 115) {
            buffer[980] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1209167938) {
                break;
            }
            ch++;
        }
        ch = 42;
        while (ch < 62) {
            buffer[981] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2126740611) {
                break;
            }
            ch++;
        }
        ch = 39;
        while (ch < 63) {
            buffer[982] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -261201695) {
                break;
            }
            ch++;
        }
        ch = -52;
        while (ch < -30) {
            buffer[983] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 437849184) {
                break;
            }
            ch++;
        }
        ch = -79;
        while (ch < -48) {
            buffer[984] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -748734571) {
                break;
            }
            ch++;
        }
        ch = 64;
        while (ch < 89) {
            buffer[985] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1281260545) {
                break;
            }
            ch++;
        }
        ch = -92;
        while (ch < -81) {
            buffer[986] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -753071260) {
                break;
            }
            ch++;
        }
        ch = -53;
        while (ch < -34) {
            buffer[987] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1541941782) {
                break;
            }
            ch++;
        }
        ch = -16;
        while (ch < -9) {
            buffer[988] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1063478929) {
                break;
            }
            ch++;
        }
        ch = 119;
        while (ch < 128) {
            buffer[989] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 12230480) {
                break;
            }
            ch++;
        }
        ch = 33;
        while (ch < 38) {
            buffer[990] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 787312659) {
                break;
            }
            ch++;
        }
        ch = -32;
        while (ch < -1) {
            buffer[991] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1774487924) {
                break;
            }
            ch++;
        }
        ch = -123;
        while (ch < -112) {
            buffer[992] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 901486302) {
                break;
            }
            ch++;
        }
        ch = -95;
        while (ch < -82) {
            buffer[993] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1199544471) {
                break;
            }
            ch++;
        }
        ch = 10;
        while (ch < 28) {
            buffer[994] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2012954009) {
                break;
            }
            ch++;
        }
        ch = 99;
        while (ch < 116) {
            buffer[995] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 57966817) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -116) {
            buffer[996] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -283424852) {
                break;
            }
            ch++;
        }
        ch = -47;
        while (ch < -28) {
            buffer[997] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1797548598) {
                break;
            }
            ch++;
        }
        ch = -53;
        while (ch < -33) {
            buffer[998] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1037631858) {
                break;
            }
            ch++;
        }
        ch = 66;
        while (ch < 84) {
            buffer[999] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 373274646) {
                break;
            }
            ch++;
        }
        ch = -23;
        while (ch < 1) {
            buffer[1000] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 921540896) {
                break;
            }
            ch++;
        }
        ch = -36;
        while (ch < -21) {
            buffer[1001] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1687831052) {
                break;
            }
            ch++;
        }
        ch = -103;
        while (ch < -79) {
            buffer[1002] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1173790780) {
                break;
            }
            ch++;
        }
        ch = 86;
        while (ch < 90) {
            buffer[1003] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -604350589) {
                break;
            }
            ch++;
        }
        ch = 93;
        while (ch < 118) {
            buffer[1004] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1379674361) {
                break;
            }
            ch++;
        }
        ch = 10;
        while (ch < 22) {
            buffer[1005] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1256918854) {
                break;
            }
            ch++;
        }
        ch = 16;
        while (ch < 31) {
            buffer[1006] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1787460685) {
                break;
            }
            ch++;
        }
        ch = 109;
        while (ch < 120) {
            buffer[1007] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -881069264) {
                break;
            }
            ch++;
        }
        ch = -15;
        while (ch < 2) {
            buffer[1008] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1277077609) {
                break;
            }
            ch++;
        }
        ch = 83;
        while (ch < 94) {
            buffer[1009] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1703342548) {
                break;
            }
            ch++;
        }
        ch = -22;
        while (ch < -13) {
            buffer[1010] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 561177240) {
                break;
            }
            ch++;
        }
        ch = -49;
        while (ch < -41) {
            buffer[1011] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1533873460) {
                break;
            }
            ch++;
        }
        ch = 21;
        while (ch < 40) {
            buffer[1012] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1475822916) {
                break;
            }
            ch++;
        }
        ch = 110;
        while (ch < 121) {
            buffer[1013] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1382285344) {
                break;
            }
            ch++;
        }
        ch = -11;
        while (ch < 8) {
            buffer[1014] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -554819212) {
                break;
            }
            ch++;
        }
        ch = 79;
        while (ch < 99) {
            buffer[1015] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2102554357) {
                break;
            }
            ch++;
        }
        ch = 101;
        while (ch < 121) {
            buffer[1016] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2037037064) {
                break;
            }
            ch++;
        }
        ch = -20;
        while (ch < 1) {
            buffer[1017] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 397952854) {
                break;
            }
            ch++;
        }
        ch = 11;
        while (ch < 33) {
            buffer[1018] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1332588882) {
                break;
            }
            ch++;
        }
        ch = 30;
        while (ch < 51) {
            buffer[1019] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1251431055) {
                break;
            }
            ch++;
        }
        ch = -55;
        while (ch < -27) {
            buffer[1020] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 387202024) {
                break;
            }
            ch++;
        }
        ch = 100;
        while (ch < 123) {
            buffer[1021] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -823996752) {
                break;
            }
            ch++;
        }
        ch = -18;
        while (ch < -5) {
            buffer[1022] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1422857558) {
                break;
            }
            ch++;
        }
        ch = -4;
        while (ch < 3) {
            buffer[1023] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 278569455) {
                break;
            }
            ch++;
        }
        ch = -32;
        while (ch < -19) {
            buffer[1024] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1409884262) {
                break;
            }
            ch++;
        }
        ch = -79;
        while (ch < -58) {
            buffer[1025] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -406674121) {
                break;
            }
            ch++;
        }
        ch = 90;
        while (ch < 98) {
            buffer[1026] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 590388168) {
                break;
            }
            ch++;
        }
        ch = 23;
        while (ch < 41) {
            buffer[1027] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -847143711) {
                break;
            }
            ch++;
        }
        ch = -27;
        while (ch < -13) {
            buffer[1028] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1228000970) {
                break;
            }
            ch++;
        }
        ch = -62;
        while (ch < -40) {
            buffer[1029] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1029987468) {
                break;
            }
            ch++;
        }
        ch = -30;
        while (ch < -22) {
            buffer[1030] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1191483302) {
                break;
            }
            ch++;
        }
        ch = -68;
        while (ch < -45) {
            buffer[1031] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1646642940) {
                break;
            }
            ch++;
        }
        ch = 89;
        while (ch < 103) {
            buffer[1032] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1661304604) {
                break;
            }
            ch++;
        }
        ch = 89;
        while (ch < 104) {
            buffer[1033] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -489500988) {
                break;
            }
            ch++;
        }
        ch = -52;
        // Single candidate, -52.
        while (ch < -51) {
            buffer[1034] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -777821190) {
                break;
            }
            ch++;
        }
        ch = 15;
        while (ch < 38) {
            buffer[1035] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1570728539) {
                break;
            }
            ch++;
        }
        ch = 81;
        while (ch < 109) {
            buffer[1036] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 340581375) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -118) {
            buffer[1037] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1803258239) {
                break;
            }
            ch++;
        }
        ch = 8;
        while (ch < 17) {
            buffer[1038] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1938391544) {
                break;
            }
            ch++;
        }
        ch = -107;
        while (ch < -99) {
            buffer[1039] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 963759211) {
                break;
            }
            ch++;
        }
        ch = -95;
        while (ch < -86) {
            buffer[1040] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2057377917) {
                break;
            }
            ch++;
        }
        ch = -124;
        while (ch < -100) {
            buffer[1041] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -162122482) {
                break;
            }
            ch++;
        }
        ch = 35;
        while (ch < 43) {
            buffer[1042] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1091849710) {
                break;
            }
            ch++;
        }
        ch = -16;
        while (ch < 2) {
            buffer[1043] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1948589175) {
                break;
            }
            ch++;
        }
        ch = 110;
        while (ch < 123) {
            buffer[1044] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -310724767) {
                break;
            }
            ch++;
        }
        ch = 57;
        while (ch < 69) {
            buffer[1045] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1527137045) {
                break;
            }
            ch++;
        }
        ch = 73;
        while (ch < 100) {
            buffer[1046] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1779276339) {
                break;
            }
            ch++;
        }
        ch = -108;
        while (ch < -79) {
            buffer[1047] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1760764587) {
                break;
            }
            ch++;
        }
        ch = 57;
        while (ch < 72) {
            buffer[1048] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1953770795) {
                break;
            }
            ch++;
        }
        ch = 110;
        while (ch < 127) {
            buffer[1049] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1431902742) {
                break;
            }
            ch++;
        }
        ch = 92;
        while (ch < 108) {
            buffer[1050] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 699873022) {
                break;
            }
            ch++;
        }
        ch = 83;
        while (ch < 100) {
            buffer[1051] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1157689283) {
                break;
            }
            ch++;
        }
        ch = 89;
        while (ch < 115) {
            buffer[1052] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 581393604) {
                break;
            }
            ch++;
        }
        ch = -65;
        while (ch < -51) {
            buffer[1053] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1361240106) {
                break;
            }
            ch++;
        }
        ch = 37;
        while (ch < 66) {
            buffer[1054] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 3696161) {
                break;
            }
            ch++;
        }
        ch = -42;
        while (ch < -22) {
            buffer[1055] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1528042854) {
                break;
            }
            ch++;
        }
        ch = 6;
        while (ch < 15) {
            buffer[1056] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 499277022) {
                break;
            }
            ch++;
        }
        ch = 18;
        while (ch < 40) {
            buffer[1057] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 24562660) {
                break;
            }
            ch++;
        }
        ch = -95;
        while (ch < -82) {
            buffer[1058] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -2008191150) {
                break;
            }
            ch++;
        }
        ch = -37;
        while (ch < -29) {
            buffer[1059] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 171793335) {
                break;
            }
            ch++;
        }
        ch = 78;
        while (ch < 90) {
            buffer[1060] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -688770474) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -113) {
            buffer[1061] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1595695029) {
                break;
            }
            ch++;
        }
        ch = -1;
        while (ch < 22) {
            buffer[1062] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -830192693) {
                break;
            }
            ch++;
        }
        ch = 75;
        while (ch < 101) {
            buffer[1063] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 965444374) {
                break;
            }
            ch++;
        }
        ch = 19;
        while (ch < 43) {
            buffer[1064] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 749529530) {
                break;
            }
            ch++;
        }
        ch = -94;
        while (ch < -78) {
            buffer[1065] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 564476264) {
                break;
            }
            ch++;
        }
        ch = 112;
        while (ch < 128) {
            buffer[1066] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -90711812) {
                break;
            }
            ch++;
        }
        ch = 43;
        while (ch < 62) {
            buffer[1067] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2093836907) {
                break;
            }
            ch++;
        }
        ch = 98;
        while (ch < 111) {
            buffer[1068] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1295469046) {
                break;
            }
            ch++;
        }
        ch = -13;
        while (ch < 9) {
            buffer[1069] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -524526536) {
                break;
            }
            ch++;
        }
        ch = 18;
        while (ch < 43) {
            buffer[1070] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1229208567) {
                break;
            }
            ch++;
        }
        ch = -83;
        while (ch < -65) {
            buffer[1071] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 555643517) {
                break;
            }
            ch++;
        }
        ch = 71;
        while (ch < 89) {
            buffer[1072] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2102530205) {
                break;
            }
            ch++;
        }
        ch = -56;
        while (ch < -39) {
            buffer[1073] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1580458828) {
                break;
            }
            ch++;
        }
        ch = -87;
        while (ch < -79) {
            buffer[1074] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1558503909) {
                break;
            }
            ch++;
        }
        ch = -83;
        while (ch < -66) {
            buffer[1075] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1826264281) {
                break;
            }
            ch++;
        }
        ch = 32;
        while (ch < 49) {
            buffer[1076] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 564042343) {
                break;
            }
            ch++;
        }
        ch = -118;
        while (ch < -99) {
            buffer[1077] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1151085324) {
                break;
            }
            ch++;
        }
        ch = 58;
        while (ch < 70) {
            buffer[1078] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -560750379) {
                break;
            }
            ch++;
        }
        ch = 115;
        while (ch < 127) {
            buffer[1079] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1226329555) {
                break;
            }
            ch++;
        }
        ch = -33;
        while (ch < -16) {
            buffer[1080] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1428035128) {
                break;
            }
            ch++;
        }
        ch = -113;
        while (ch < -99) {
            buffer[1081] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 855745137) {
                break;
            }
            ch++;
        }
        ch = 46;
        while (ch < 68) {
            buffer[1082] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1824140016) {
                break;
            }
            ch++;
        }
        ch = 70;
        while (ch < 85) {
            buffer[1083] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1652501723) {
                break;
            }
            ch++;
        }
        ch = 78;
        while (ch < 97) {
            buffer[1084] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -465107199) {
                break;
            }
            ch++;
        }
        ch = 88;
        while (ch < 95) {
            buffer[1085] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1964297265) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -117) {
            buffer[1086] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1780514223) {
                break;
            }
            ch++;
        }
        ch = -72;
        while (ch < -48) {
            buffer[1087] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -602472090) {
                break;
            }
            ch++;
        }
        ch = -83;
        while (ch < -65) {
            buffer[1088] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1773669151) {
                break;
            }
            ch++;
        }
        ch = -70;
        while (ch < -47) {
            buffer[1089] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1828799227) {
                break;
            }
            ch++;
        }
        ch = -66;
        while (ch < -54) {
            buffer[1090] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1205455780) {
                break;
            }
            ch++;
        }
        ch = -116;
        while (ch < -114) {
            buffer[1091] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1602613288) {
                break;
            }
            ch++;
        }
        ch = 21;
        while (ch < 38) {
            buffer[1092] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 117115022) {
                break;
            }
            ch++;
        }
        ch = -108;
        while (ch < -92) {
            buffer[1093] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -18646172) {
                break;
            }
            ch++;
        }
        ch = 45;
        while (ch < 56) {
            buffer[1094] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -741010824) {
                break;
            }
            ch++;
        }
        ch = 83;
        while (ch < 102) {
            buffer[1095] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2049876868) {
                break;
            }
            ch++;
        }
        ch = -4;
        while (ch < 5) {
            buffer[1096] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1707812536) {
                break;
            }
            ch++;
        }
        ch = -6;
        while (ch < 22) {
            buffer[1097] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 396231748) {
                break;
            }
            ch++;
        }
        ch = 30;
        while (ch < 53) {
            buffer[1098] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 657482494) {
                break;
            }
            ch++;
        }
        ch = -72;
        while (ch < -63) {
            buffer[1099] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -103296502) {
                break;
            }
            ch++;
        }
        ch = -38;
        while (ch < -21) {
            buffer[1100] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1589866178) {
                break;
            }
            ch++;
        }
        ch = -82;
        while (ch < -53) {
            buffer[1101] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -24173752) {
                break;
            }
            ch++;
        }
        ch = -114;
        while (ch < -96) {
            buffer[1102] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 738185656) {
                break;
            }
            ch++;
        }
        ch = 71;
        while (ch < 98) {
            buffer[1103] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1981723872) {
                break;
            }
            ch++;
        }
        ch = -64;
        while (ch < -50) {
            buffer[1104] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 532907085) {
                break;
            }
            ch++;
        }
        ch = 107;
        while (ch < 120) {
            buffer[1105] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1966166242) {
                break;
            }
            ch++;
        }
        ch = 15;
        while (ch < 38) {
            buffer[1106] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2019881482) {
                break;
            }
            ch++;
        }
        ch = -45;
        while (ch < -27) {
            buffer[1107] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 540197606) {
                break;
            }
            ch++;
        }
        ch = -31;
        while (ch < -13) {
            buffer[1108] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1659815517) {
                break;
            }
            ch++;
        }
        ch = -3;
        while (ch < 11) {
            buffer[1109] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 730664352) {
                break;
            }
            ch++;
        }
        ch = -102;
        while (ch < -93) {
            buffer[1110] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1869213357) {
                break;
            }
            ch++;
        }
        ch = 91;
        while (ch < 115) {
            buffer[1111] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1635901665) {
                break;
            }
            ch++;
        }
        ch = 82;
        while (ch < 96) {
            buffer[1112] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -319382013) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -111) {
            buffer[1113] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1822710642) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -122) {
            buffer[1114] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 265180571) {
                break;
            }
            ch++;
        }
        ch = 56;
        while (ch < 70) {
            buffer[1115] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -402679701) {
                break;
            }
            ch++;
        }
        ch = -51;
        while (ch < -27) {
            buffer[1116] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1793950558) {
                break;
            }
            ch++;
        }
        ch = 17;
        while (ch < 31) {
            buffer[1117] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2092904757) {
                break;
            }
            ch++;
        }
        ch = -78;
        while (ch < -73) {
            buffer[1118] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1706001202) {
                break;
            }
            ch++;
        }
        ch = -128;
        while (ch < -103) {
            buffer[1119] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 1994147563) {
                break;
            }
            ch++;
        }
        ch = -103;
        while (ch < -94) {
            buffer[1120] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1683337578) {
                break;
            }
            ch++;
        }
        ch = 102;
        while (ch < 116) {
            buffer[1121] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -502945136) {
                break;
            }
            ch++;
        }
        ch = -99;
        while (ch < -76) {
            buffer[1122] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1311966139) {
                break;
            }
            ch++;
        }
        ch = -74;
        while (ch < -55) {
            buffer[1123] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1659302606) {
                break;
            }
            ch++;
        }
        ch = -116;
        while (ch < -100) {
            buffer[1124] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == 2123907165) {
                break;
            }
            ch++;
        }
        ch = 85;
        while (ch < 91) {
            buffer[1125] = (byte) ch;
            sha1_32 = sha1_32(buffer);
            if(  sha1_32 == -1271975375) {
                break;
            }
            ch++;
        }
        // The array is returned whether or not every step found its match; no check of the final
        // contents is made.
        return buffer;
    }
}
