/*
 * Converts byte arrays to and from a Base64-style text, using one of five 64-symbol alphabets
 * picked by an index, with '_' as the padding symbol. encode packs each 3 input bytes into four
 * 6-bit values and looks each one up in the chosen alphabet. decode does the reverse through the
 * matching 128-entry lookup table. Both methods share the two static arrays, which the static
 * initializers fill at class load and which no method changes afterwards. Text only decodes back
 * to the original bytes when the same idx, from 0 to 4, is passed to both calls; any other idx
 * throws ArrayIndexOutOfBoundsException.
 */
package kr.co.dratelix.util;

public class KcpBase64 {

    /**
     * Each string lists the symbols for 6-bit values 0 to 63 in order and ends with '_'. encode
     * only reads positions 0 to 63, because every index it builds is six bits wide, and it writes
     * the '_' pad as a literal.
     */
    private static String[] alphabets = new String[5];

    static 
    {
        // alphabets[i] and decodeTables[i] are linked only by their shared index. For a round trip
        // to return its input, table i must map each symbol of string i back to that symbol's
        // position, so editing one of them means rebuilding the other.
        alphabets[0] = "xNm14ALV9q5dwE3jThip-cs2QJta7.XRSl0GfrPOnKb6WMo8uYvFDBezUgCZyHIk_";
        alphabets[1] = "LD8B46Uo-05SPXFEdlqreCYKvQMVIiaHfby91w7.2u3cpAZtNRjWOgJTskmGzxnh_";
        alphabets[2] = "fLYeiUlvBDX5asIP1Fd.nRMpQ78ZobrJTHj3z29hGNkVCKxO4c-6wAtquSEy0gmW_";
        alphabets[3] = "6e.kJUjoWB0Trhp2lSaCtHIsYXZc4LQ-7fgx5bnMvdGwDKu3F9POqAy1i8VENzRm_";
        alphabets[4] = "XPQ.-lZ8i4tScGLVK3JHmukhesbpAxTaYU7REjN10f5D6vwBO2rznyqd9WIMFCog_";
    }

    /**
     * Five lookup tables indexed by character code 0 to 127. A value from 0 to 63 is the symbol's
     * 6-bit value, 64 marks padding, 254 marks a character to skip and 255 marks a character to
     * reject; decode tests exactly these markers.
     */
    private static int[][] decodeTables;
    static
    {
        decodeTables = new int[5][];

        // first table
        int[] temp = new int[128];
        // Every code from 0 to 127 gets an entry, so decode can index directly with any 7-bit
        // character. Codes of 128 and above fail the length check in decode and count as invalid.
        temp[0] = 255;
        temp[1] = 255;
        temp[2] = 255;
        temp[3] = 255;
        temp[4] = 255;
        temp[5] = 255;
        temp[6] = 255;
        temp[7] = 255;
        temp[8] = 255;
        temp[9] = 255;
        // A 254 entry makes decode skip the character without using up a slot in the current
        // 4-symbol group, so such characters can appear anywhere in the input.
        temp[10] = 254;
        temp[11] = 255;
        temp[12] = 255;
        temp[13] = 255;
        temp[14] = 254;
        temp[15] = 255;
        temp[16] = 255;
        temp[17] = 255;
        temp[18] = 255;
        temp[19] = 255;
        temp[20] = 255;
        temp[21] = 255;
        temp[22] = 255;
        temp[23] = 255;
        temp[24] = 255;
        temp[25] = 255;
        temp[26] = 255;
        temp[27] = 255;
        temp[28] = 255;
        temp[29] = 255;
        temp[30] = 255;
        temp[31] = 255;
        temp[32] = 254;
        temp[33] = 255;
        temp[34] = 255;
        temp[35] = 255;
        temp[36] = 255;
        temp[37] = 255;
        temp[38] = 255;
        temp[39] = 255;
        temp[40] = 255;
        temp[41] = 255;
        temp[42] = 255;
        temp[43] = 255;
        temp[44] = 255;
        temp[45] = 20;
        temp[46] = 29;
        temp[47] = 255;
        temp[48] = 34;
        temp[49] = 3;
        temp[50] = 23;
        temp[51] = 14;
        temp[52] = 4;
        temp[53] = 10;
        temp[54] = 43;
        temp[55] = 28;
        temp[56] = 47;
        temp[57] = 8;
        temp[58] = 255;
        temp[59] = 255;
        temp[60] = 255;
        temp[61] = 255;
        temp[62] = 255;
        temp[63] = 255;
        temp[64] = 255;
        temp[65] = 5;
        temp[66] = 53;
        temp[67] = 58;
        temp[68] = 52;
        temp[69] = 13;
        temp[70] = 51;
        temp[71] = 35;
        temp[72] = 61;
        temp[73] = 62;
        temp[74] = 25;
        temp[75] = 41;
        temp[76] = 6;
        temp[77] = 45;
        temp[78] = 1;
        temp[79] = 39;
        temp[80] = 38;
        temp[81] = 24;
        temp[82] = 31;
        temp[83] = 32;
        temp[84] = 16;
        temp[85] = 56;
        temp[86] = 7;
        temp[87] = 44;
        temp[88] = 30;
        temp[89] = 49;
        temp[90] = 59;
        temp[91] = 255;
        temp[92] = 255;
        temp[93] = 255;
        temp[94] = 255;
        // 64 marks the padding symbol. decode stores a zero 6-bit value in that slot but leaves it
        // out of blockCount, and that is what cuts the group's output to fewer than three bytes.
        temp[95] = 64;
        temp[96] = 255;
        temp[97] = 27;
        temp[98] = 42;
        temp[99] = 21;
        temp[100] = 11;
        temp[101] = 54;
        temp[102] = 36;
        temp[103] = 57;
        temp[104] = 17;
        temp[105] = 18;
        temp[106] = 15;
        temp[107] = 63;
        temp[108] = 33;
        temp[109] = 2;
        temp[110] = 40;
        temp[111] = 46;
        temp[112] = 19;
        temp[113] = 9;
        temp[114] = 37;
        temp[115] = 22;
        temp[116] = 26;
        temp[117] = 48;
        temp[118] = 50;
        temp[119] = 12;
        temp[120] = 0;
        temp[121] = 60;
        temp[122] = 55;
        temp[123] = 255;
        temp[124] = 255;
        temp[125] = 255;
        temp[126] = 255;
        temp[127] = 255;
        // The four tables below follow the same layout, each with its own symbol values, and go
        // into slots 1 to 4.
        decodeTables[0] = temp;
        
        // second table
        temp = new int[128];
        temp[0] = 255;
        temp[1] = 255;
        temp[2] = 255;
        temp[3] = 255;
        temp[4] = 255;
        temp[5] = 255;
        temp[6] = 255;
        temp[7] = 255;
        temp[8] = 255;
        temp[9] = 255;
        temp[10] = 254;
        temp[11] = 255;
        temp[12] = 255;
        temp[13] = 255;
        temp[14] = 254;
        temp[15] = 255;
        temp[16] = 255;
        temp[17] = 255;
        temp[18] = 255;
        temp[19] = 255;
        temp[20] = 255;
        temp[21] = 255;
        temp[22] = 255;
        temp[23] = 255;
        temp[24] = 255;
        temp[25] = 255;
        temp[26] = 255;
        temp[27] = 255;
        temp[28] = 255;
        temp[29] = 255;
        temp[30] = 255;
        temp[31] = 255;
        temp[32] = 254;
        temp[33] = 255;
        temp[34] = 255;
        temp[35] = 255;
        temp[36] = 255;
        temp[37] = 255;
        temp[38] = 255;
        temp[39] = 255;
        temp[40] = 255;
        temp[41] = 255;
        temp[42] = 255;
        temp[43] = 255;
        temp[44] = 255;
        temp[45] = 8;
        temp[46] = 39;
        temp[47] = 255;
        temp[48] = 9;
        temp[49] = 36;
        temp[50] = 40;
        temp[51] = 42;
        temp[52] = 4;
        temp[53] = 10;
        temp[54] = 5;
        temp[55] = 38;
        temp[56] = 2;
        temp[57] = 35;
        temp[58] = 255;
        temp[59] = 255;
        temp[60] = 255;
        temp[61] = 255;
        temp[62] = 255;
        temp[63] = 255;
        temp[64] = 255;
        temp[65] = 45;
        temp[66] = 3;
        temp[67] = 21;
        temp[68] = 1;
        temp[69] = 15;
        temp[70] = 14;
        temp[71] = 59;
        temp[72] = 31;
        temp[73] = 28;
        temp[74] = 54;
        temp[75] = 23;
        temp[76] = 0;
        temp[77] = 26;
        temp[78] = 48;
        temp[79] = 52;
        temp[80] = 12;
        temp[81] = 25;
        temp[82] = 49;
        temp[83] = 11;
        temp[84] = 55;
        temp[85] = 6;
        temp[86] = 27;
        temp[87] = 51;
        temp[88] = 13;
        temp[89] = 22;
        temp[90] = 46;
        temp[91] = 255;
        temp[92] = 255;
        temp[93] = 255;
        temp[94] = 255;
        temp[95] = 64;
        temp[96] = 255;
        temp[97] = 30;
        temp[98] = 33;
        temp[99] = 43;
        temp[100] = 16;
        temp[101] = 20;
        temp[102] = 32;
        temp[103] = 53;
        temp[104] = 63;
        temp[105] = 29;
        temp[106] = 50;
        temp[107] = 57;
        temp[108] = 17;
        temp[109] = 58;
        temp[110] = 62;
        temp[111] = 7;
        temp[112] = 44;
        temp[113] = 18;
        temp[114] = 19;
        temp[115] = 56;
        temp[116] = 47;
        temp[117] = 41;
        temp[118] = 24;
        temp[119] = 37;
        temp[120] = 61;
        temp[121] = 34;
        temp[122] = 60;
        temp[123] = 255;
        temp[124] = 255;
        temp[125] = 255;
        temp[126] = 255;
        temp[127] = 255;
        decodeTables[1] = temp;
        
        // third table
        temp = new int[128];
        temp[0] = 255;
        temp[1] = 255;
        temp[2] = 255;
        temp[3] = 255;
        temp[4] = 255;
        temp[5] = 255;
        temp[6] = 255;
        temp[7] = 255;
        temp[8] = 255;
        temp[9] = 255;
        temp[10] = 254;
        temp[11] = 255;
        temp[12] = 255;
        temp[13] = 255;
        temp[14] = 254;
        temp[15] = 255;
        temp[16] = 255;
        temp[17] = 255;
        temp[18] = 255;
        temp[19] = 255;
        temp[20] = 255;
        temp[21] = 255;
        temp[22] = 255;
        temp[23] = 255;
        temp[24] = 255;
        temp[25] = 255;
        temp[26] = 255;
        temp[27] = 255;
        temp[28] = 255;
        temp[29] = 255;
        temp[30] = 255;
        temp[31] = 255;
        temp[32] = 254;
        temp[33] = 255;
        temp[34] = 255;
        temp[35] = 255;
        temp[36] = 255;
        temp[37] = 255;
        temp[38] = 255;
        temp[39] = 255;
        temp[40] = 255;
        temp[41] = 255;
        temp[42] = 255;
        temp[43] = 255;
        temp[44] = 255;
        temp[45] = 50;
        temp[46] = 19;
        temp[47] = 255;
        temp[48] = 60;
        temp[49] = 16;
        temp[50] = 37;
        temp[51] = 35;
        temp[52] = 48;
        temp[53] = 11;
        temp[54] = 51;
        temp[55] = 25;
        temp[56] = 26;
        temp[57] = 38;
        temp[58] = 255;
        temp[59] = 255;
        temp[60] = 255;
        temp[61] = 255;
        temp[62] = 255;
        temp[63] = 255;
        temp[64] = 255;
        temp[65] = 53;
        temp[66] = 8;
        temp[67] = 44;
        temp[68] = 9;
        temp[69] = 58;
        temp[70] = 17;
        temp[71] = 40;
        temp[72] = 33;
        temp[73] = 14;
        temp[74] = 31;
        temp[75] = 45;
        temp[76] = 1;
        temp[77] = 22;
        temp[78] = 41;
        temp[79] = 47;
        temp[80] = 15;
        temp[81] = 24;
        temp[82] = 21;
        temp[83] = 57;
        temp[84] = 32;
        temp[85] = 5;
        temp[86] = 43;
        temp[87] = 63;
        temp[88] = 10;
        temp[89] = 2;
        temp[90] = 27;
        temp[91] = 255;
        temp[92] = 255;
        temp[93] = 255;
        temp[94] = 255;
        temp[95] = 64;
        temp[96] = 255;
        temp[97] = 12;
        temp[98] = 29;
        temp[99] = 49;
        temp[100] = 18;
        temp[101] = 3;
        temp[102] = 0;
        temp[103] = 61;
        temp[104] = 39;
        temp[105] = 4;
        temp[106] = 34;
        temp[107] = 42;
        temp[108] = 6;
        temp[109] = 62;
        temp[110] = 20;
        temp[111] = 28;
        temp[112] = 23;
        temp[113] = 55;
        temp[114] = 30;
        temp[115] = 13;
        temp[116] = 54;
        temp[117] = 56;
        temp[118] = 7;
        temp[119] = 52;
        temp[120] = 46;
        temp[121] = 59;
        temp[122] = 36;
        temp[123] = 255;
        temp[124] = 255;
        temp[125] = 255;
        temp[126] = 255;
        temp[127] = 255;
        decodeTables[2] = temp;
        
        // fourth table
        temp = new int[128];
        temp[0] = 255;
        temp[1] = 255;
        temp[2] = 255;
        temp[3] = 255;
        temp[4] = 255;
        temp[5] = 255;
        temp[6] = 255;
        temp[7] = 255;
        temp[8] = 255;
        temp[9] = 255;
        temp[10] = 254;
        temp[11] = 255;
        temp[12] = 255;
        temp[13] = 255;
        temp[14] = 254;
        temp[15] = 255;
        temp[16] = 255;
        temp[17] = 255;
        temp[18] = 255;
        temp[19] = 255;
        temp[20] = 255;
        temp[21] = 255;
        temp[22] = 255;
        temp[23] = 255;
        temp[24] = 255;
        temp[25] = 255;
        temp[26] = 255;
        temp[27] = 255;
        temp[28] = 255;
        temp[29] = 255;
        temp[30] = 255;
        temp[31] = 255;
        temp[32] = 254;
        temp[33] = 255;
        temp[34] = 255;
        temp[35] = 255;
        temp[36] = 255;
        temp[37] = 255;
        temp[38] = 255;
        temp[39] = 255;
        temp[40] = 255;
        temp[41] = 255;
        temp[42] = 255;
        temp[43] = 255;
        temp[44] = 255;
        temp[45] = 31;
        temp[46] = 2;
        temp[47] = 255;
        temp[48] = 10;
        temp[49] = 55;
        temp[50] = 15;
        temp[51] = 47;
        temp[52] = 28;
        temp[53] = 36;
        temp[54] = 0;
        temp[55] = 32;
        temp[56] = 57;
        temp[57] = 49;
        temp[58] = 255;
        temp[59] = 255;
        temp[60] = 255;
        temp[61] = 255;
        temp[62] = 255;
        temp[63] = 255;
        temp[64] = 255;
        temp[65] = 53;
        temp[66] = 9;
        temp[67] = 19;
        temp[68] = 44;
        temp[69] = 59;
        temp[70] = 48;
        temp[71] = 42;
        temp[72] = 21;
        temp[73] = 22;
        temp[74] = 4;
        temp[75] = 45;
        temp[76] = 29;
        temp[77] = 39;
        temp[78] = 60;
        temp[79] = 51;
        temp[80] = 50;
        temp[81] = 30;
        temp[82] = 62;
        temp[83] = 17;
        temp[84] = 11;
        temp[85] = 5;
        temp[86] = 58;
        temp[87] = 8;
        temp[88] = 25;
        temp[89] = 24;
        temp[90] = 26;
        temp[91] = 255;
        temp[92] = 255;
        temp[93] = 255;
        temp[94] = 255;
        temp[95] = 64;
        temp[96] = 255;
        temp[97] = 18;
        temp[98] = 37;
        temp[99] = 27;
        temp[100] = 41;
        temp[101] = 1;
        temp[102] = 33;
        temp[103] = 34;
        temp[104] = 13;
        temp[105] = 56;
        temp[106] = 6;
        temp[107] = 3;
        temp[108] = 16;
        temp[109] = 63;
        temp[110] = 38;
        temp[111] = 7;
        temp[112] = 14;
        temp[113] = 52;
        temp[114] = 12;
        temp[115] = 23;
        temp[116] = 20;
        temp[117] = 46;
        temp[118] = 40;
        temp[119] = 43;
        temp[120] = 35;
        temp[121] = 54;
        temp[122] = 61;
        temp[123] = 255;
        temp[124] = 255;
        temp[125] = 255;
        temp[126] = 255;
        temp[127] = 255;
        decodeTables[3] = temp;
        
        // fifth table
        temp = new int[128];
        temp[0] = 255;
        temp[1] = 255;
        temp[2] = 255;
        temp[3] = 255;
        temp[4] = 255;
        temp[5] = 255;
        temp[6] = 255;
        temp[7] = 255;
        temp[8] = 255;
        temp[9] = 255;
        temp[10] = 254;
        temp[11] = 255;
        temp[12] = 255;
        temp[13] = 255;
        temp[14] = 254;
        temp[15] = 255;
        temp[16] = 255;
        temp[17] = 255;
        temp[18] = 255;
        temp[19] = 255;
        temp[20] = 255;
        temp[21] = 255;
        temp[22] = 255;
        temp[23] = 255;
        temp[24] = 255;
        temp[25] = 255;
        temp[26] = 255;
        temp[27] = 255;
        temp[28] = 255;
        temp[29] = 255;
        temp[30] = 255;
        temp[31] = 255;
        temp[32] = 254;
        temp[33] = 255;
        temp[34] = 255;
        temp[35] = 255;
        temp[36] = 255;
        temp[37] = 255;
        temp[38] = 255;
        temp[39] = 255;
        temp[40] = 255;
        temp[41] = 255;
        temp[42] = 255;
        temp[43] = 255;
        temp[44] = 255;
        temp[45] = 4;
        temp[46] = 3;
        temp[47] = 255;
        temp[48] = 40;
        temp[49] = 39;
        temp[50] = 49;
        temp[51] = 17;
        temp[52] = 9;
        temp[53] = 42;
        temp[54] = 44;
        temp[55] = 34;
        temp[56] = 7;
        temp[57] = 56;
        temp[58] = 255;
        temp[59] = 255;
        temp[60] = 255;
        temp[61] = 255;
        temp[62] = 255;
        temp[63] = 255;
        temp[64] = 255;
        temp[65] = 28;
        temp[66] = 47;
        temp[67] = 61;
        temp[68] = 43;
        temp[69] = 36;
        temp[70] = 60;
        temp[71] = 13;
        temp[72] = 19;
        temp[73] = 58;
        temp[74] = 18;
        temp[75] = 16;
        temp[76] = 14;
        temp[77] = 59;
        temp[78] = 38;
        temp[79] = 48;
        temp[80] = 1;
        temp[81] = 2;
        temp[82] = 35;
        temp[83] = 11;
        temp[84] = 30;
        temp[85] = 33;
        temp[86] = 15;
        temp[87] = 57;
        temp[88] = 0;
        temp[89] = 32;
        temp[90] = 6;
        temp[91] = 255;
        temp[92] = 255;
        temp[93] = 255;
        temp[94] = 255;
        temp[95] = 64;
        temp[96] = 255;
        temp[97] = 31;
        temp[98] = 26;
        temp[99] = 12;
        temp[100] = 55;
        temp[101] = 24;
        temp[102] = 41;
        temp[103] = 63;
        temp[104] = 23;
        temp[105] = 8;
        temp[106] = 37;
        temp[107] = 22;
        temp[108] = 5;
        temp[109] = 20;
        temp[110] = 52;
        temp[111] = 62;
        temp[112] = 27;
        temp[113] = 54;
        temp[114] = 50;
        temp[115] = 25;
        temp[116] = 10;
        temp[117] = 21;
        temp[118] = 45;
        temp[119] = 46;
        temp[120] = 29;
        temp[121] = 53;
        temp[122] = 51;
        temp[123] = 255;
        temp[124] = 255;
        temp[125] = 255;
        temp[126] = 255;
        temp[127] = 255;
        decodeTables[4] = temp;
    }

    /**
     * Output length is ((n + 2) / 3) * 4 for n input bytes; for example, 5 bytes give 8 symbols.
     * Each loop pass takes up to 3 bytes and writes exactly 4 symbols, padding the final group
     * with '_' when fewer than 3 bytes remain. An empty array skips the loop and returns a
     * zero-length result.
     */
    public static byte[] encode(byte[] originBytes, int idx)
    {
        int blockCount, i, j, counter;
        int[] inBlock;
        byte[] outBlock, outData, alphabetBytes;

        inBlock = new int[3];
        // getBytes uses the platform default charset. Under an ASCII-compatible charset each
        // symbol becomes one byte, which keeps alphabetBytes index-aligned with the string.
        alphabetBytes = alphabets[idx].getBytes();
        outData = new byte[((originBytes.length + 2) / 3) * 4]; // first 3bytes -> encoded 4bytes
        // counter holds how many input bytes are still unread, while i reads input and j writes
        // output. The loop ends once counter drops to zero or below after its final short group.
        for(i = 0, j=0, counter = originBytes.length; counter > 0; counter -= 3, j += 4)
        {
            if (counter > 0)
                inBlock[0] = ByteUtil.unsignedByteToInt(originBytes[i++]);
            if (counter > 1)
                inBlock[1] = ByteUtil.unsignedByteToInt(originBytes[i++]);
            if (counter > 2)
                inBlock[2] = ByteUtil.unsignedByteToInt(originBytes[i++]);

            // The three bytes are split into four 6-bit indexes. For bytes 0x4D 0x61 0x6E: 0x4D >>
            // 2 = 19; ((0x4D & 3) << 4) | (0x61 >> 4) = 16 | 6 = 22; ((0x61 & 0xF) << 2) | (0x6E
            // >> 6) = 4 | 1 = 5; 0x6E & 0x3F = 46.
            outData[j  ] = alphabetBytes[inBlock[0] >> 2];
            outData[j+1] = alphabetBytes[((inBlock[0] & 0x03) << 4) | ((inBlock[1] & 0xF0) >> 4)];
            outData[j+2] = alphabetBytes[((inBlock[1] & 0x0F) << 2) | ((inBlock[2] & 0xC0) >> 6)];
            outData[j+3] = alphabetBytes[inBlock[2] & 0x3F];

            // All four symbols are computed first and then overwritten when bytes are missing.
            // With one byte left, positions j+2 and j+3 both become '_'; with two bytes left, only
            // j+3 does. This order must be kept, because the padding has to come after the
            // lookups.
            if (counter < 3)
                outData[j+3] = '_';
            if (counter < 2)
                outData[j+2] = '_';
        }

        // Every pass adds 4 to j, so j ends equal to outData.length, and the copy keeps the whole
        // buffer.
        blockCount = j;
        outBlock = ByteUtil.copyByteArray(outData, blockCount);
        return outBlock;
    }

    /**
     * The buffer size ((n + 3) / 4) * 3 is an upper bound; for example, 8 symbols give 6 bytes.
     * Skipped characters and padding produce fewer bytes, and outPos tracks how many were actually
     * written. On an invalid character decoding stops, and only the bytes from groups finished
     * before it are returned.
     */
    public static byte[] decode(byte[] originBytes, int idx)
    {
        int pos, octet, i, outPos, ch;
        byte[] inBlock, outBlock, outData;
        int blockCount, counter;

        pos = 0;
        outPos = 0;
        counter = originBytes.length;
        inBlock = new byte[4];
        outData = new byte[((counter + 3) / 4) * 3]; // first 4bytes -> decoded 3bytes

        while(pos < counter)
        {
            // blockCount counts only real symbols in the current group, while i also counts
            // padding slots. The number of output bytes depends on blockCount.
            blockCount = 0;
            i = 0;
            while(i < 4)
            {
                // Input may end partway through a group, so unpadded text still decodes. For
                // example, 6 symbols give a full group and then a 2-symbol group, which is 3 + 1 =
                // 4 bytes.
                if (pos >= counter) // end of input
                    break;

                ch = ByteUtil.unsignedByteToInt(originBytes[pos++]);
                // Codes outside the table, meaning 128 and above, are given the invalid marker
                // instead of causing an index error.
                octet = (ch >= 0 && ch < decodeTables[idx].length) ? decodeTables[idx][ch] : 255;

                if (octet == 254) // whitespace, skipped
                    continue;
                if (octet == 255) // invalid char
                {
                    // Setting pos to -1 signals the outer loop, since this break only leaves the
                    // inner loop. It also ends the outer while test, because -1 < counter holds
                    // only while input remains, so the explicit check below is what stops it.
                    pos = -1;
                    break;
                }
                if (octet == 64) // padding '_'
                {
                    inBlock[i] = 0;
                    i++;
                    continue;
                }

                // The value is between 0 and 63, so the byte is non-negative, and the shifts below
                // do not pull in sign bits.
                inBlock[i] = (byte)octet;
                blockCount++;
                i++;
            }

            // Leaves the outer loop as well, so any symbols already read into the current group
            // produce no output.
            if (pos == -1)
                break;

            // A group of 2 symbols gives 1 byte, 3 symbols give 2, and 4 give 3. Reversing the
            // encode example, 19, 22, 5 and 46 give (76 | 1) = 0x4D, (96 | 1) = 0x61 and (64 | 46)
            // = 0x6E; the cast keeps only the low 8 bits of each.
            if (blockCount > 1)
                outData[outPos++] = (byte)((inBlock[0] << 2) | (inBlock[1] >> 4));
            if (blockCount > 2)
                outData[outPos++] = (byte)(((inBlock[1] & 0x0F) << 4) | (inBlock[2] >> 2));
            if (blockCount > 3)
                outData[outPos++] = (byte)(((inBlock[2] & 0x03) << 6) | (inBlock[3] & 0x3F));
        }

        // The result is trimmed to the outPos bytes actually written, which can be fewer than the
        // buffer holds.
        outBlock = ByteUtil.copyByteArray(outData, outPos);
        return outBlock;
    }

}
