package com.telnevex.americanfood.util;

import android.util.Log;

import com.telnevex.americanfood.Constants;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Builds the shuffled letter pool: the answer's letters plus random filler entries from a word
 * file.
 */
public class RandomArray {
    TxtReader txtr = new TxtReader();

    public List listdate(InputStream inputStream, String mStrDestName) {
        List<String> olist = new ArrayList<String>();

        //获取一个随机字库数组
        String[] randss = txtr.getString(inputStream);
        //去掉答案中的空格
        mStrDestName = mStrDestName.replace(" ", "");
        // Spaces are removed first, so only letters count, e.g. "ab c" gives 3.
        int myWyValueLen = mStrDestName.length();
        //随机生成不同的int值来让Random的seed不同
        int num = (int) (Math.random() * 100);
        // The seed is 0 to 99, so there are only 100 distinct filler sequences.
        Random random = new Random(num);
        //获取所需随机字库的长度
        int rand = Constants.ANSWER_COUNT - myWyValueLen;
        Log.d("LEN", String.valueOf(rand));
        ArrayList<String> integers = new ArrayList<String>();
        // rand is ANSWER_COUNT minus the answer length. It must not be negative, or this array
        // cannot be created.
        String[] nums = new String[rand];
        //将需要的答案字库转化成字符型数组
        char[] chs = mStrDestName.toCharArray();
        //加入到所需要的字库中
        for (int i = 0; i < chs.length; i++) {
            integers.add(String.valueOf(chs[i]));
        }
        //生成随机字
        for (int i = 0; i < rand; i++) {
            // Draws without repetition: entries after the chosen index shift left by one, so the
            // live range randss.length - i no longer holds it. This changes randss in place, and
            // rand must not exceed randss.length.
            int len = random.nextInt(randss.length - i);
            nums[i] = randss[len];
            for (int j = len; j < randss.length - i - 1; j++) {
                randss[j] = randss[j + 1];
            }
        }
        //加入到包含随机字的字库中
        for (String str : nums) {
            integers.add(str);
        }
        olist.addAll(integers);
        //如果字库长度不够则随机加入字库直到达到字库长度要求
        while (olist.size() != Constants.ANSWER_COUNT) {
            int o = (int) (Math.random() * 200);
            olist.add(randss[o]);
        }
        //打乱字库
        Collections.shuffle(olist);
        return olist;
    }

    /** 
    * @Description 通用版字库生成，根据答案长度自动生成候选文字个数
    **/ 
    public List listdateForEnglish(InputStream inputStream, String mStrDestName) {
        List<String> olist = new ArrayList<String>();

        //获取一个随机字库数组
        String[] randss = txtr.getString(inputStream);
        //去掉答案中的空格
        mStrDestName = mStrDestName.replace(" ", "");
        int myWyValueLen = mStrDestName.length();
        //随机生成不同的int值来让Random的seed不同
        int num = (int) (Math.random() * 100);
        Random random = new Random(num);
        //根据答案长度，获得候选答案个数
        int showAnswerCount = getAnswerCount(myWyValueLen);
        //获取所需随机字库的长度
        int rand = showAnswerCount - myWyValueLen;
        Log.d("LEN", String.valueOf(rand));
        ArrayList<String> integers = new ArrayList<String>();
        // Example: "hot dog" becomes "hotdog", 6 letters, which gives 10 candidates and 4 fillers.
        String[] nums = new String[rand];
        //将需要的答案字库转化成字符型数组
        char[] chs = mStrDestName.toCharArray();
        //加入到所需要的字库中
        for (int i = 0; i < chs.length; i++) {
            integers.add(String.valueOf(chs[i]));
        }
        //生成随机字
        for (int i = 0; i < rand; i++) {
            // Same draw without repetition as in listdate.
            int len = random.nextInt(randss.length - i);
            nums[i] = randss[len];
            for (int j = len; j < randss.length - i - 1; j++) {
                randss[j] = randss[j + 1];
            }
        }
        //加入到包含随机字的字库中
        for (String str : nums) {
            integers.add(str);
        }
        olist.addAll(integers);
        //如果字库长度不够则随机加入字库直到达到字库长度要求
        while (olist.size() != showAnswerCount) {
            int o = (int) (Math.random() * 200);
            olist.add(randss[o]);
        }
        //打乱字库
        Collections.shuffle(olist);
        return olist;
    }

    /** 
    * @Description 根据答案长度，计算候选答案个数
    **/ 
    private int getAnswerCount(int answerLen) {
        // The result by answer length is: under 7 gives 10, 7 to 10 gives 12, 11 to 14 gives 14,
        // 15 to 16 gives 18, and 17 or more gives 21, or the answer length when that is larger.
        int answerCount;
        if (answerLen < 7){
            answerCount = 10;
        }
        else if (answerLen >= 7 && answerLen < 11){
            answerCount = 12;
        }
        else if (answerLen >= 11 && answerLen <= 14){
            answerCount = 14;
        }
        else if (answerLen > 14 && answerLen < 15){
            answerCount = 15;
        }
        else if (answerLen >= 15 && answerLen < 17){
            answerCount = 18;
        }
        else {
            answerCount = Math.max(21, answerLen);
        }
        return answerCount;
    }
}
