/*
 * Holds a member's name and code, and lets Android pass them between components by writing both
 * strings to a Parcel and rebuilding them from it.
 */
package com.selteza.aepds;

import android.os.Parcel;
import android.os.Parcelable;

public class DeathRegMemberBean implements Parcelable {
    private String memberName;
    private String memberCode;

    /**
     * Reads the name and then the code, the same order writeToParcel writes them; swapping either
     * side would put each value in the other's field.
     */
    protected DeathRegMemberBean(Parcel in) {
        memberName = in.readString();
        memberCode = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<DeathRegMemberBean> CREATOR = new Creator<DeathRegMemberBean>() {
        @Override
        public DeathRegMemberBean createFromParcel(Parcel in) {
            return new DeathRegMemberBean(in);
        }

        @Override
        public DeathRegMemberBean[] newArray(int size) {
            return new DeathRegMemberBean[size];
        }
    };

    public DeathRegMemberBean(String memberName, String memberCode) {
        this.memberName = memberName;
        this.memberCode = memberCode;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberCode() {
        return memberCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(memberName);
        dest.writeString(memberCode);
    }
}
