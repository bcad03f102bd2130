/*
 * Two stateless double helpers: one returns the product of its arguments and the other their sum.
 */
package com.fenrorel.phonecn.test;

public class Caculation {

    public double multiply(double multiple1,double multiple2){
        return multiple1*multiple2;
    }

    public double sum(double sum1, double sum2){
        return sum1+sum2;
    }
}
