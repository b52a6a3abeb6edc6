/*
 * Writes the tag's text as HTML in which URLs become links, @ids become links to /id, and
 * everything else is HTML-escaped, optionally cut to a byte limit. doEndTag first shortens the
 * text with truncateString. It then calls getMatches twice to collect URL and reply matches into
 * one map sorted by where each match begins, and adds a zero-length end marker. Walking the
 * matches in order, it escapes the plain text between them and emits a link for each, skipping any
 * match that overlaps one already emitted. When the text was cut, a link to url_ showing the
 * ellipsis is appended.
 */
package jp.almedor.taglib;

import freemarker.template.utility.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.seasar.framework.container.S2Container;

/**
 * AutoFormatTag.
 *
 * <p>自動フォーマットタグ
 * ・URLは<A HREF>リンクに
 * ・@IDを<USER.ID>リンクに置き換える
 * ・文字数を制限し、URLは可能なかぎりHTMLを閉じる
 * </p>
 * <p>自動フォーマット実行後は自動フォーマット不可能なHTMLタグは表示されない
 * HTMLエスケープは実行される
 * </p>
 */
public class AutoFormatTag extends TagSupport {

    /**
     * requires
     */
    static final long serialVersionUID = -1L;

    S2Container container_;

    /**
     * データ
     */
    String data_;

    /**
     * ポップアップ - trueならポップアップ
     */
    boolean popup_;

    /**
     * 最大文字数 - 0以下の場合は無制限
     */
    int length_ = 200;

    /**
     * 文字数制限時の制限リンク先URL
     */
    String url_;

    int tabSpace_;

    /**
     * URL
     */
    final static String URL =
            "https?://[a-zA-Z0-9/_.?#&;=$+:@%~,\\-]+";

    /**
     * リプライ
     */
    final static String REPLY =
        "[^\\w]?@([\\w|-]+)";

    /**
     * ポップアップ
     */
    final static String POPUP = " target=\"_blank\"";

    /**
     * 文字数制限時の付加文字列
     */
    final static String SUFFIX = "...";

    /**
     * Match
     */
    class Match{

        /**
         * type
         */
        int type_;

        /**
         * start
         */
        int start_;

        /**
         * end
         */
        int end_;

        /**
         * regexp substr
         */
        String[] regs_;

        /**
         * コンストラクタ
         */
        Match(){
        }

        /**
         * コンストラクタ
         * @param type type
         * @param start start
         * @param length length
         */
        Match(int type, int start, int length){
            // regs stay null here; the only such match is the end marker, whose type 4 reaches the
            // default branch in doEndTag and never reads them.
            setType(type);
            setStart(start);
            setEnd(start + length);
        }

        /**
         * typeをセット
         * @param type type
         */
        public void setType(int type){
            type_ = type;
        }

        /**
         * typeを取得
         * @return type
         */
        public int getType(){
            return type_;
        }

        /**
         * 開始位置
         * @param start start
         */
        public void setStart(int start){
            start_ = start;
        }

        /**
         * 開始位置を取得
         * @return start
         */
        public int getStart(){
            return start_;
        }

        /**
         * 終了位置をセット
         * @param end end
         */
        public void setEnd(int end){
            end_ = end;
        }

        /**
         * 終了位置を取得
         * @return end
         */
        public int getEnd(){
            return end_;
        }

        /**
         * 長さを取得
         * @return length
         */
        public int getLength(){
            return end_ - start_;
        }

        /**
         * 正規表現匹配文字列をセット
         * @param regs regs
         */
        public void setRegs(List<String> regs){
            // Index 0 of the array is the whole match, and higher indexes are the capturing
            // groups.
            regs_ = regs.toArray(new String[regs.size()]);
        }

        /**
         * 正規表現匹配文字列を取得
         * @return regs.
         */
        public String[] getRegs(){
            return regs_;
        }
    }

    /**
     * データを取得
     * @return data.
     */
    public String getData() {
        return data_;
    }

    /**
     * データをセット
     * @param data data
     */
    public void setData(String data) {
        this.data_ = data;
    }

    /**
     * ポップアップフラグを取得
     * @return popup　trueの場合ポップアップ
     */
    public boolean isPopup() {
        return popup_;
    }

    /**
     * ポップアップフラグをセット
     * @param popup popup
     */
    public void setPopup(boolean popup) {
        this.popup_ = popup;
    }

    /**
     * 表示文字数制限を取得
     * @return length
     */
    public int getLength() {
        return length_;
    }

    /**
     * 表示文字数を指定　
     * @param length 表示文字数
     */
    public void setLength(int length) {
        this.length_ = length;
    }

    /**
     * 文字数制限時のリンク先URL
     * @return url
     */
    public String getUrl() {
        return url_;
    }

    /**
     * 文字数制限時のリンク先URL
     * @param url url
     */
    public void setUrl(String url) {
        this.url_ = url;
    }

    /**
     * 正規表現マッチ状態を取得
     * @param matches matches　引数にnullを指定した場合は新規に作成
     * @param type type
     * @param patternStr patternStr
     * @param body body
     * @param group group
     * @return macthes
     */
    SortedMap getMatches(Map matches,
            int type,
            String patternStr,
            String body,
            int group){

        SortedMap work = null;
        // A null map starts a new TreeMap; otherwise results are added to the caller's map, which
        // must be a SortedMap keyed by Long.
        if(matches == null){
            work = new TreeMap<Long, Match>();
        }else{
            work = (SortedMap)matches;
        }

        Pattern p = Pattern.compile(patternStr);
        Matcher m = p.matcher(body);

        while(m.find()){
            Match match = new Match();
            match.setType(type);
            // The stored span is the chosen group's, so for replies the link covers only the id
            // after @, not the @ itself.
            match.setStart(m.start(group));
            match.setEnd(m.end(group));
            int groupCount = m.groupCount();
            List<String> regs = new ArrayList<String>();
            for(int i = 0; i<= groupCount; i++){
                regs.add(m.group(i));
            }
            match.setRegs(regs);
            // The key is the start of the whole match, which for a reply sits one character before
            // the group start when a non-word character precedes @.
            work.put((long) m.start(), match);
        }

        return work;
    }

    /**
     * 文字列を指定バイト数でトランケート
     * @param data data
     * @param encoding encoding
     * @param length length
     * @param contain ・でトランケートするか
     * @return 文字列
     */
    String truncateString(String data,
                    String encoding,
                    int length,
                    boolean contain){
        try{
            int i = 0;
            byte[] base = data.getBytes(encoding);
            if(base.length > length){
                if(contain){
                    // With contain set, room for the three-character suffix is taken out of the
                    // byte budget.
                    length -= SUFFIX.length();
               }
               boolean fin = false;
               do{
                  int b = base[i] & 0xff;
                  // A byte in either range counts as the first byte of a two-byte character and is
                  // stepped over with its partner. If that step would pass the limit, it is undone
                  // and scanning stops, so a two-byte character is never split. Example: three
                  // two-byte characters (6 bytes) with length 5 give i = 2, 4, then 6, which is
                  // undone to 4, returning the first two characters.
                  if((b >= 0x81 && b <=0x9F) || (b >= 0xE0 && b <= 0xFC)){
                      i +=2;
                      if(i > length){
                          i -=2;
                          fin = true;
                      }
                 }else{
                     i++;
                 }
              }while(i < length && !fin);

              byte[] part = new byte[i];
              System.arraycopy(base, 0, part, 0, i);
              return new String(part, encoding);
           }else{
               return data;
           }
        }catch(UnsupportedEncodingException e){
            return null;
        }
    }

    /**
     * 自動整形
     * @return タグ終了
     * @throws JspException
     */
    public int doEndTag() throws JspException {

        // データが無い場合修飾しない
        if(data_ == null || data_.length() <= 0){
            // Null or empty data writes nothing and the page continues.
            return EVAL_PAGE;
        }

        String popup = isPopup() ? POPUP : "";

        String target = data_;
        boolean limit = false;

        // 文字数を制限する。
        if(length_ > 0){
            // target is the byte-limited prefix; with the default limit of 200, text of 150
            // two-byte characters (300 bytes) is cut to 100 characters.
            target = truncateString(data_, "Windows-31J", length_, false);
            // limit compares character counts, so it is set only when truncation actually dropped
            // characters.
            if(data_.length() > target.length()){
                limit = true;
            }
        }

        // Matches are searched in the full data_, not in target, so all positions refer to the
        // untruncated text.
        Map<Long, Match> matches = new TreeMap<Long, Match>();

        // type:0 url
        matches = getMatches(matches,
                0,
                URL,
                data_,
                0);

        // type:1 reply
        matches = getMatches(matches,
                1,
                REPLY,
                data_,
                1);

        // 後処理用dummy
        matches.put((long)data_.length(),
                new Match(4, data_.length(), 0));

        // The end marker at data_.length() forces one last iteration that writes the trailing
        // plain text; its type 4 adds no link.
        Match[] match = matches.values().toArray(new Match[matches.size()]);
        try{
            int pos = 0;
            String work = "";
            for(Match m : match){
                int start = m.getStart();
                // A match starting inside text already written, such as a reply inside a URL, is
                // skipped.
                if(start < pos){
                    continue;
                }

                String[] reg = m.getRegs();
                // Example: for "hi @bob" the reply group spans 4 to 7, so "hi @" is escaped and
                // written, then <a href="/bob">bob</a>; the end marker at 7 adds nothing.
                if(start - pos > 0){
                    // When the next match begins at or past the truncated length, only the plain
                    // text up to the cut is written and the loop ends.
                    if(target.length() <= start){
                        start = target.length();
                        work += StringUtil.HTMLEnc(data_.substring(pos,start));
                        break;
                    }else{
                        work += StringUtil.HTMLEnc(data_.substring(pos,start));
                    }
                }

                int end = m.getEnd();
                // A link that runs past the cut keeps its full href but shows only the part of its
                // text inside target.
                if(target.length() < end){
                    end = target.length();
                }

                String text = target.substring(m.getStart(), end);
                text = StringUtil.HTMLEnc(text);

                switch(m.getType()){
                    case 0 :
                        // reg[0] is the whole URL match, escaped for use inside the attribute.
                        String url = StringUtil.HTMLEnc(reg[0]);
                        work += "<a href=\""
                            + url
                            + "\"" + popup + ">"
                            + text
                            + "</a>";
                        break;
                    case 1 :
                        // reg[1] is the id captured after @; reply links never get the popup
                        // target.
                        String id = StringUtil.HTMLEnc(reg[1]);
                        work += "<a href=\"/"
                            + id
                            + "\">"
                            + text
                            + "</a>";
                        break;
                    default :
                }
                // pos moves to the end of the match just written; once it passes the truncated
                // length, nothing more is written.
                pos = start + m.getLength();
                if(target.length() < pos){
                    break;
                }
            }

            // 文字数を制限した場合は省略記号をリンクにして付加する
            if(limit){
                work += "<a href=\"" + url_ + "\">" + SUFFIX + "</a>";
            }
            pageContext.getOut().print(work);
            return EVAL_PAGE;
        }catch(Exception e){
            // Any output failure is rethrown as a JspException carrying only the message text.
            throw new JspException(e.getMessage());
        }
    }
}
