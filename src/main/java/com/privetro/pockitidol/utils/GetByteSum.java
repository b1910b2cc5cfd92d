/*
 * Measures strings by weighting each char in U+4E00–U+9FA5 as 3, the UTF-8 byte length of those
 * characters, and every other char as 1; getOutNum applies the same weights against a limit of 20.
 */
package com.privetro.pockitidol.utils;

import java.util.regex.Pattern;

/**
 * 计算字节数
 */
public final class GetByteSum {
    /**
     * Example: "ab中" gives 1 + 1 + 3 = 5, and an empty string gives 0; each UTF-16 char is tested
     * alone, so a surrogate pair counts 2.
     */
    public static int getByteSum(String str){

        // 获取字段值的长度，如果含中文字符，则每个中文字符长度为3，否则为1
        int length = 0;
        // 获取中文字符的正则表达式
        String chinese = "[\\u4e00-\\u9fa5]";
        // 获取字符串的长度
        int valueLength = str.toCharArray().length;
        Pattern pattern = Pattern.compile(chinese);
        for(int i = 0; i < valueLength; i++){
            // 获取一个字符
            String temp = new String("" + str.toCharArray()[i]);
            // 判断是否为中文字符
            if(pattern.matcher(temp).matches()){
                length += 3;
            }else{
                length += 1;
            }
        }
        return length;
    }
    public static int getOutNum(String str){

        // 获取字段值的长度，如果含中文字符，则每个中文字符长度为3，否则为1
        int length = 0;
        // 获取中文字符的正则表达式
        String chinese = "[\\u4e00-\\u9fa5]";
        // 获取字符串的长度
        int valueLength = str.toCharArray().length;
        Pattern pattern = Pattern.compile(chinese);
        // 长度超过20后最后一个字符的下标，未超过则为0
        int outIndex = 0;
        int i=0;
        for( i = 0; i < valueLength; i++){
            // 获取一个字符
            String temp = new String("" + str.toCharArray()[i]);
            // 判断是否为中文字符
            if(pattern.matcher(temp).matches()){
                length += 3;
            }else{
                length += 1;
            }
            // Once the total passes 20 it only grows, so each later index overwrites outIndex: the
            // result is the last index if the total exceeds 20, else 0. Seven CJK chars total 21
            // and return 6.
            if (length>20){
                outIndex = i;
            }
        }
        return outIndex;
    }
}
