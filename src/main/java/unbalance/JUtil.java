/*
 * Static bridge that lets code on other threads drive the activity returned by Main.getApp(). Ad
 * and quit requests are posted as empty messages to the single Handler made by init(). Its
 * handleMessage then calls the matching activity method on that Handler's thread. The other
 * helpers call the activity directly, on the caller's thread. The text helpers measure strings and
 * render multi-line white text into an ARGB pixel array placed by alignment flags. init() must run
 * before any send method, since those use m_handler without a null check.
 */
package unbalance;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;

public class JUtil
{
    public static final boolean DEBUG = false;

    static final int MSG_NONE = 0;
    static final int MSG_QUIT =	1;
    static final int MSG_START_BANNER = 2;
    static final int MSG_STOP_BANNER = 3;
    static final int MSG_START_BANNER_RECT = 4;
    static final int MSG_STOP_BANNER_RECT = 5;
	static final int MSG_START_INTERSTITIAL = 6;
	static final int MSG_SHOW_INTERSTITIAL = 7;

    /**
     * Set by init(); the no-argument Handler constructor binds it to the Looper of the thread that
     * calls init().
     */
    static Handler m_handler = null;

    static void init()
    {
        m_handler = createHandler();
    }

    static Handler createHandler()
    {
        return new Handler()
        {
            @Override
            public void handleMessage( Message msg )
            {
                switch( msg.what )
                {
                    case MSG_NONE:
                        break;
                    case MSG_QUIT:
                        Main.getApp().finish();
                        break;
                    case MSG_START_BANNER:
                        Main.getApp().startAdMob();
                        break;
                    case MSG_STOP_BANNER:
                        Main.getApp().stopAdMob();
                        break;
                    // The rectangle banner messages are accepted but do nothing.
                    case MSG_START_BANNER_RECT:
                        break;
                    case MSG_STOP_BANNER_RECT:
                        break;
                    case MSG_START_INTERSTITIAL:
                        TRACE("MSG_START_INTERSTITIAL>>>>>>>>>>>>>>>>>>>>>>>>>");
                        Main.getApp().startInterstitial();
                        break;
                    case MSG_SHOW_INTERSTITIAL:
                        TRACE("MSG_SHOW_INTERSTITIAL>>>>>>>>>>>>>>>>>>>>>>>>>");
                        Main.getApp().showInterstitial();
                        break;
                }
            }
        };
    }

    static void startBanner()
    {
        m_handler.sendEmptyMessage( MSG_START_BANNER );
    }
    static void stopBanner()
    {
        m_handler.sendEmptyMessage( MSG_STOP_BANNER );
    }
    static void startBannerRect()
    {
        m_handler.sendEmptyMessage( MSG_START_BANNER_RECT );
    }
    static void stopBannerRect()
    {
        m_handler.sendEmptyMessage( MSG_STOP_BANNER_RECT );
    }
    public static void requestFinish()
    {
        m_handler.sendEmptyMessage( MSG_QUIT );
    }
	static void startInterstitial()
	{
		m_handler.sendEmptyMessage( MSG_START_INTERSTITIAL );
	}
	static void showInterstitial()
	{
		m_handler.sendEmptyMessage( MSG_SHOW_INTERSTITIAL );
	}
	/**
	 * Runs on the caller's thread rather than through the handler.
	 */
	static void startSettingUnbAds(int settingID){
    	Main.getApp().startSetting(settingID);
	}
    public static int getTextWidth( String text, int size )
    {
        Paint	paint = new Paint();
        paint.setAntiAlias( true );
        paint.setTextSize(size);

        return (int) paint.measureText(text);
    }

    /**
     * Height is the rounded-up ascent plus the rounded-up descent; for example an ascent of -22.3
     * and a descent of 5.9 give 23 + 6 = 29.
     */
    public static int getTextHeight( String text, int size )
    {
        Paint	paint = new Paint();
        paint.setAntiAlias( true );
        paint.setTextSize(size);

        float tA = Math.abs(paint.ascent());
        float tD = Math.abs(paint.descent());
        return (int) Math.ceil(tA) + (int) Math.ceil(tD);
    }

    /**
     * Draws the text in white on a transparent width by height bitmap and returns its pixels.
     * Lines split at each "\n"; align bits 0x60 choose the vertical placement and bits 0x18 the
     * horizontal one.
     */
    public static int[] getTextPixels( String text, int width, int height, int size, int align )
    {
        Paint	paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(size);
        paint.setColor( Color.WHITE );

        Bitmap	bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
        Canvas	canvas = new Canvas( bitmap );

        float	tA = Math.abs( paint.ascent() );//top
        float	tD = Math.abs( paint.descent() );//bottom

        int		tH = (int) Math.ceil( tA ) + (int) Math.ceil( tD );//字１行分の縦サイズ
        int		lineSpacing = 0;

        int		tY;
        int		num_line = 1;
        int index = 0;
        int countPosition = 0;
        // Counts one extra line per "\n": indexOf works on the substring, so adding index + 1
        // moves past the newline just found; "a\nb\n" gives 3 lines, the last one empty.
        do{
            index = text.substring( countPosition ).indexOf( "\n" );
            if( index >= 0 )
            {
                num_line++;
                countPosition += index + 1;
            }
        }while( index >= 0 );

        // tY is the first line's baseline; with top alignment, rounding the ascent up puts the top
        // of the glyphs at row 0.
        tY = (int) Math.ceil( tA );
        // 縦位置: 0x20=上, 0x40=下, それ以外=中央
        switch( align & 0x60 )
        {
            case 0x20:
            break;
            case 0x40:
            {
                tY += ( height - (tH * num_line + (num_line - 1) * lineSpacing) )/1;
            }
            break;
            // Both bits set (0x60) or neither land here; example: height 100, line height 29 and 2
            // lines give (100 - 58) / 2 = 21 added to the baseline.
            default:
            {
                tY += ( height - (tH * num_line + (num_line - 1) * lineSpacing) )/2;
            }
        }

        int		nowPosition = 0;
        index = 0;
        // Draws each line that ends in "\n"; the text after the last newline is drawn after the
        // loop.
        do{
            index = text.substring( nowPosition ).indexOf( "\n" );
            if( index < 0 )
            {
                break;
            }

            // An empty line (index 0) is not drawn, but tY still advances below, so it keeps its
            // height.
            if( index > 0 )
            {
                // index is relative to nowPosition, so index + nowPosition is the absolute end of
                // the line.
                int		tX = (int) paint.measureText( text.substring( nowPosition, index + nowPosition ) );
                int		nowX = 0;

                // 横位置: 0x08=左, 0x10=右, それ以外=中央
                switch( align & 0x18 )
                {
                    case 0x10:
                    {
                        nowX = width-tX;
                    }
                    break;
                    case 0x08:
                    {
                        nowX = 0;
                    }
                    break;
                    // Both horizontal bits set (0x18) or neither center the line; a line wider
                    // than width gets a negative x and is cut off on both sides.
                    default:
                    {
                        nowX = (width-tX)/2;
                    }
                }

                canvas.drawText( text.substring( nowPosition, index + nowPosition ), nowX, tY, paint );
            }

            tY += tH + lineSpacing;

            nowPosition += index + 1;
        }while( index >= 0 );


        // Handles the last or only line, which has no trailing newline; when the text ends in "\n"
        // this draws an empty string.
        int		nowX = 0;
        int		tX = (int) paint.measureText( text.substring( nowPosition ) );

        switch( align & 0x18 )
        {
            case 0x10:
            {
                nowX = width - tX;
            }
            break;
            case 0x08:
            {
                nowX = 0;
            }
            break;
            default:
            {
                nowX = (width-tX)/2;
            }
        }
        canvas.drawText( text.substring( nowPosition ), nowX, tY, paint );

        // Holds width * height ints; getPixels with stride width fills them row by row, one ARGB
        // value per pixel.
        int[]	pixels = new int[ width*height ];
        bitmap.getPixels( pixels, 0, width, 0, 0, width, height );

        return pixels;
    }
    public static void playSE( int indexSoundPool )
    {
        Main.getApp().playSoundPool( indexSoundPool );
    }
	public static void startBrowserAppList()
	{
		Main.getApp().startBrowser();
	}
	public static void startMailToKifuData(String subject,String text,String filepath)
	{
		Main.getApp().startMailToKifu(subject,text,filepath);
	}
	public static boolean startLicenseActivity(){
    	return Main.getApp().startLicenceCheck();
	}
	public static int getLocaleType(){
    	return Main.getApp().getLocaleType();
	}
    public static int getVersionUnbAds(){
        return Main.getApp().getUnbAdsVersion();
    }

    /**
     * Empty, so the trace calls in handleMessage do nothing.
     */
    static void TRACE( String s, Object... obs ) {}
}
