/*
 * Token span within status text: type, start and end, a derived length, and regex captures.
 */
package jp.almedor.entity;

import java.util.List;

public interface IStatusToken {

    void setType(int type);

    int getType();

    void setStart(int start);

    int getStart();

    void setEnd(int end);

    int getEnd();

    int getLength();

    /**
     * Captures are set as a List<String> but read back as a String array.
     */
    void setRegs(List<String> regs);

    String[] getRegs();
}
