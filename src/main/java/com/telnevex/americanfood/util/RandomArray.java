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

    public List listData(InputStream inputStream, String answer) {
        List<String> olist = new ArrayList<String>();

        //获取一个随机字库数组
        String[] fillerLetters = txtr.getString(inputStream);
        //去掉答案中的空格
        answer = answer.replace(" ", "");
        // Spaces are removed first, so only letters count, e.g. "ab c" gives 3.
        int answerLength = answer.length();
        //随机生成不同的int值来让Random的seed不同
        int seed = (int) (Math.random() * 100);
        // The seed is 0 to 99, so there are only 100 distinct filler sequences.
        Random random = new Random(seed);
        //获取所需随机字库的长度
        int fillerCount = Constants.ANSWER_COUNT - answerLength;
        Log.d("LEN", String.valueOf(fillerCount));
        ArrayList<String> letters = new ArrayList<String>();
        // fillerCount is ANSWER_COUNT minus the answer length. It must not be negative, or this
        // array cannot be created.
        String[] fillers = new String[fillerCount];
        //将需要的答案字库转化成字符型数组
        char[] chs = answer.toCharArray();
        //加入到所需要的字库中
        for (int i = 0; i < chs.length; i++) {
            letters.add(String.valueOf(chs[i]));
        }
        //生成随机字
        for (int i = 0; i < fillerCount; i++) {
            // Draws without repetition: entries after the chosen index shift left by one, so the
            // live range fillerLetters.length - i no longer holds it. This changes fillerLetters in
            // place, and fillerCount must not exceed fillerLetters.length.
            int index = random.nextInt(fillerLetters.length - i);
            fillers[i] = fillerLetters[index];
            for (int j = index; j < fillerLetters.length - i - 1; j++) {
                fillerLetters[j] = fillerLetters[j + 1];
            }
        }
        //加入到包含随机字的字库中
        for (String str : fillers) {
            letters.add(str);
        }
        olist.addAll(letters);
        //如果字库长度不够则随机加入字库直到达到字库长度要求
        while (olist.size() != Constants.ANSWER_COUNT) {
            int index = (int) (Math.random() * 200);
            olist.add(fillerLetters[index]);
        }
        //打乱字库
        Collections.shuffle(olist);
        return olist;
    }

    /** 
    * @Description 通用版字库生成，根据答案长度自动生成候选文字个数
    **/ 
    public List listDataForEnglish(InputStream inputStream, String answer) {
        List<String> olist = new ArrayList<String>();

        //获取一个随机字库数组
        String[] fillerLetters = txtr.getString(inputStream);
        //去掉答案中的空格
        answer = answer.replace(" ", "");
        int answerLength = answer.length();
        //随机生成不同的int值来让Random的seed不同
        int seed = (int) (Math.random() * 100);
        Random random = new Random(seed);
        //根据答案长度，获得候选答案个数
        int showAnswerCount = getAnswerCount(answerLength);
        //获取所需随机字库的长度
        int fillerCount = showAnswerCount - answerLength;
        Log.d("LEN", String.valueOf(fillerCount));
        ArrayList<String> letters = new ArrayList<String>();
        // Example: "hot dog" becomes "hotdog", 6 letters, which gives 10 candidates and 4 fillers.
        String[] fillers = new String[fillerCount];
        //将需要的答案字库转化成字符型数组
        char[] chs = answer.toCharArray();
        //加入到所需要的字库中
        for (int i = 0; i < chs.length; i++) {
            letters.add(String.valueOf(chs[i]));
        }
        //生成随机字
        for (int i = 0; i < fillerCount; i++) {
            // Same draw without repetition as in listData.
            int index = random.nextInt(fillerLetters.length - i);
            fillers[i] = fillerLetters[index];
            for (int j = index; j < fillerLetters.length - i - 1; j++) {
                fillerLetters[j] = fillerLetters[j + 1];
            }
        }
        //加入到包含随机字的字库中
        for (String str : fillers) {
            letters.add(str);
        }
        olist.addAll(letters);
        //如果字库长度不够则随机加入字库直到达到字库长度要求
        while (olist.size() != showAnswerCount) {
            int index = (int) (Math.random() * 200);
            olist.add(fillerLetters[index]);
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
