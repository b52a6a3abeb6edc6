/*
 * Prints a date, given as epoch milliseconds, as text built from the message.date resource bundle.
 * doStartTag maps the format string to a DateFormat constant and lets getDateTimeCompactFormat
 * replace the two compact constants with a concrete format chosen by how far the date is from now.
 * It then builds a message key from the format id plus, for formats with a time part, the time
 * notation from the session or the bundle. MessageFormat fills the pattern found under that key
 * with the date, the localized weekday name and an elapsed-time number. The time zone defaults to
 * the JVM default and the locale to Japanese.
 */
package jp.almedor.taglib;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.taglib.TagUtils;

/**
 * DateFormatTag.
 *
 * <p>リソースバンドルのメッセージと共に日付文字列を出力します。
 * 出力形式は{@link DateFormat}を参照
 * </p>
 */
public class DateFormatTag extends TagSupport {

    /**
     * requires
     */
    static final long serialVersionUID = 1L;

    /**
     * 日付用リソースバンドル名
     */
    final String bundle_ = "message.date";

    /**
     * DateFormat
     */
    enum DateFormat{
        /**
         * Each constant's id doubles as the prefix of its message key and as the value accepted by
         * setFormat.
         */
        DATETIME_COMPACT_CONSTANT("dateTime.compact.constant"),
        DATETIME_COMPACT_VARIABLE("dateTime.compact.variable"),
        DATETIME_SIMPLE("dateTime.simple.YMD_HMS"),
        DATETIME_MIDDLE_YMDW_HM("dateTime.middle.YMDW_HM"),
        DATETIME_AUTOMIDDLE_YMDW_HM("dateTime.autoMiddle.YMDW_HM"),
        DATET_LONG_YMD("date.long.YMD"),
        DATE_MIDDLE_YMDW("date.middle.YMDW"),
        DATE_MIDDLE_YMD("date.middle.YMD"),
        DATE_SHORT_MDW("date.short.MDW"),
        DATE_SHORT_MD("date.short.MD"),
        TIME_SHOR_HM("time.short.HM"),
        SPAN_LESS_D("span.less.D"),
        SPAN_LESS_H("span.less.H"),
        SPAN_LESS_M("span.less.M");

        /**
         * 文字列表現
         */
        String formatId_;

        /**
         * 連想配列
         */
        static Map<String, DateFormat> instances_;


        /**
         * コンストラクタ
         * @param formatId formatId
         */
        DateFormat(String formatId) {
            formatId_ = formatId;
        }

        /**
         * 文字列表現を取得
         * @return formatId
         */
        public String toString(){
            return formatId_;
        }

        /**
         * 時刻表現を含むかどうかを返す
         * ※内部用
         * @return　true or false
         */
        public boolean hasTime(){
            // True for ids containing time in any letter case: every dateTime id and
            // time.short.HM; the date and span ids give false.
            return formatId_.toLowerCase().indexOf("time") != -1;
        }

        /**
         * DateFormatインスタンスを取得する
         * @param formatId formatId
         * @return DateFormat
         */
        static synchronized public DateFormat getInstance(String formatId){
            // The lookup map is built on the first call, and synchronization keeps two threads
            // from building it at once; an id not among the constants returns null.
            if(instances_ == null){
                instances_ = new HashMap<String, DateFormat>();
                DateFormat[] formats = DateFormat.values();
                for(DateFormat format : formats){
                    instances_.put(format.toString(), format);
                }
            }
            return instances_.get(formatId);
        }
    }

    /**
     * タイムゾーン
     */
    TimeZone timeZone_ = TimeZone.getDefault();

    /**
     * ロケール
     */
    Locale locale_ = Locale.JAPANESE;

    /**
     * 日付
     */
    long date_;

    /**
     * 日付フォーマット
     */
    String format_ = "dateTime.compact.constant";

    /**
     * タイムゾーンを取得
     * @return timeZone.
     */
    public TimeZone getTimeZone() {
        return timeZone_;
    }

    /**
     * タイムゾーンを指定
     * @param timeZone timeZone
     */
    public void setTimeZone(TimeZone timeZone) {
        this.timeZone_ = timeZone;
    }

    /**
     * ロケールを取得
     *
     * @return locale.
     */
    public Locale getLocale() {
        return locale_;
    }

    /**
     * ロケールを指定
     * @param locale
     */
    public void setLocale(Locale locale) {
        this.locale_ = locale;
    }

    /**
     * 日付を取得する
     * @return date
     */
    public long getDate() {
        return date_;
    }

    /**
     * 日付を指定 ※必須
     * @param date date
     */
    public void setDate(long date) {
        this.date_ = date;
    }

    /**
     * 日付フォーマットを取得
     * @return format.
     */
    public String getFormat() {
        return format_;
    }

    /**
     * 日付フォーマットを指定　デフォルトはdateTime.compact.constant
     * @param format
     *          日付フォーマット
     *          dateTime.compact.constant
     *          dateTime.compact.variable
	 *          dateTime.simple.YMD_HMS
     *          dateTime.middle.YMDW_HM
     *          dateTime.autoMiddle.YMDW_HM
     *          date.long.YMD
     *          date.middle.YMDW
     *          date.middle.YMD
     *          date.short.MDW
     *          date.short.MD
     *          time.short.HM
     *          span.less.D
     *          span.less.H
     *          span.less.M
     *
     */
    public void setFormat(String format) {
        format_ = format;
    }

    /**
     * メッセージを取得します。
     * @param messageKey メッセージキー
     * @return　メッセージ文字列
     * @exception タグ評価例外
     */
    String getMessage(String messageKey) throws JspException{
        // Looks up messageKey in the message.date bundle through Struts TagUtils.
        TagUtils tagUtils = TagUtils.getInstance();
        String locale = getLocale().toString();
        return tagUtils.message(pageContext,
            bundle_,
            locale,
            messageKey);
    }

    /**
     * タグを開始
     * @return タグ種別
     * @throws タグ評価例外
     */
    public int doStartTag() throws JspException {
        // 日付フォーマットより日付表現を取得をする
        // DATETIME_COMPACT定数の場合は内部で表現を再決定する
        DateFormat dateFormat = DateFormat.getInstance(getFormat());
        // Both this calendar and the later now calendar use the tag's time zone, so year and day
        // comparisons happen in that zone.
        Calendar date = Calendar.getInstance(
            getTimeZone(),
            getLocale());
        date.setTimeInMillis(getDate());

        // Only the two compact formats are replaced; any other constant comes back unchanged.
        dateFormat = getDateTimeCompactFormat(date, dateFormat);

        // 表示フォーマットに応じたリソースバンドルからを取得
        // 日時表現の場合は時刻表現もあわせて取得
        // フォーマットは保存セッションキーが存在する場合はそれを利用、
        // 存在しない場合はメッセージファイルから取得
        StringBuilder messageKey = new StringBuilder(dateFormat.toString());
        // The notation text is appended directly to the id, so time.short.HM followed by the
        // notation value forms a single key.
        if(dateFormat.hasTime()){
            String timeFormat = (String)pageContext.getSession()
                .getAttribute("time.notation");

            // A notation stored in the session takes precedence over the bundle's default.
            if(timeFormat == null){
                timeFormat = getMessage("time.notation");
            }

            messageKey.append(timeFormat);
        }
        String pattern = getMessage(messageKey.toString());

        // 日付・曜日・時間を取得
        Date time = date.getTime();
        // Calendar numbers days from Sunday = 1 to Saturday = 7, so the keys dayOfWeek.1 to
        // dayOfWeek.7 are read.
        String week = Integer.valueOf(
            date.get(Calendar.DAY_OF_WEEK)).toString();
        week = getMessage("dayOfWeek." + week);
        Calendar now = Calendar.getInstance(getTimeZone(),
            getLocale());
        // span is how long ago the date was; a future date gives a negative span that falls into
        // the first branch. Example: 150000 ms becomes 2 minutes, while spans of a day or more
        // stay in milliseconds.
        long span = now.getTimeInMillis() - date.getTimeInMillis();
        if (span < 60 * 1000) {
            // 1分以内の場合は秒（切り上げ）
            span += 999;
            span /= 1000;
        } else if (span < 60 * 60 * 1000) {
            // 60分以内の場合は分
            span /= 60 * 1000;
        } else if (span < 24 * 60 * 60 * 1000) {
            // 1日以内の場合は時間
            span /= 60 * 60 * 1000;
        }

        // The pattern sees {0} as the Date, {1} as the weekday text and {2} as the span number.
        // Its dates and times are formatted in the tag's time zone and locale.
        Object[] arg = new Object[] {time, week, span};
        MessageFormat messageFormat = new MessageFormat(pattern, getLocale());
        for (java.text.Format format : messageFormat.getFormats()) {
            if (format instanceof java.text.DateFormat) {
                ((java.text.DateFormat) format).setTimeZone(getTimeZone());
            }
        }
        String disp = messageFormat.format(arg);

        // 出力
        try {
            pageContext.getOut().print(disp);
            // SKIP_BODY means the tag's body is never evaluated.
            return SKIP_BODY;
        } catch (Exception e) {
            throw new JspException(e.getMessage());
        }
    }

    /**
     * タグを終了
     * ※何もしない
     * @return タグ種別
     */
    public int doEndTag() {
        return EVAL_PAGE;
    }

    /**
     * 条件に応じた日付表現を取得する
     * @param current　表現する現在日時
     * @param format 日付フォーマット
     * @return DateFormat
     */
    DateFormat getDateTimeCompactFormat(
        Calendar current,
        DateFormat format) {
        Calendar now = Calendar.getInstance(
            getTimeZone(),
            getLocale());

        // Formats other than the two compact ones match no case and are returned as given.
        switch (format) {
        case DATETIME_COMPACT_CONSTANT:
            // ・今年以外の場合は年月日(曜日)
            // ・今年の今日以外の場合は月日(曜日)
            // ・今日の場合は時分
            format = DateFormat.TIME_SHOR_HM;
            // Fields are compared in the tag's zone; a date on the same month and day in another
            // year takes this year branch first.
            if (current.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
                // 今年以外の年は年も表示
                format = DateFormat.DATE_MIDDLE_YMDW;
            } else if (current.get(Calendar.MONTH) != now.get(Calendar.MONTH)
                    || current.get(Calendar.DAY_OF_MONTH) !=
                        now.get(Calendar.DAY_OF_MONTH)) {
                // 今日以外は「月日」
                format = DateFormat.DATE_SHORT_MDW;
            }
            break;
        case DATETIME_COMPACT_VARIABLE:
            // ・１分以内の場合は　span.less.M
            // ・１時間以内の場合は　span.less.H
            // ・１日(24時間)以内の場合は　span.less.D
            // ・それより前は年月日(曜日)時分
            long span = now.getTimeInMillis() - current.getTimeInMillis();
            format = DateFormat.DATETIME_MIDDLE_YMDW_HM;
            // Example: a span of 30 minutes gives SPAN_LESS_H, 2 days gives
            // DATETIME_MIDDLE_YMDW_HM, and a future date gives SPAN_LESS_M.
            if(span < 60 * 1000) {
                format = DateFormat.SPAN_LESS_M;
            } else if (span < 60 * 60 * 1000) {
                format = DateFormat.SPAN_LESS_H;
            } else if(span < 24 * 60 * 60 * 1000) {
                format = DateFormat.SPAN_LESS_D;
            }
            break;
        }
        return format;
    }
}
