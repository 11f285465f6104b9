/*
 * Shows a scrolling text banner in a MarqueeView and lets the user restyle it through a settings
 * dialog opened from the setting icon. initView looks up the banner views in the activity layout
 * and the form controls inside the dialog. initEvent then wires listeners that copy each radio and
 * seek bar choice into the activity's fields. Nothing reaches the banner until the dialog's
 * confirm button runs, which pushes the stored direction, repeat flag, speed, colours and text to
 * the MarqueeView at once and restarts scrolling. Scrolling is started in onStart and stopped in
 * onStop, so it follows the activity's visibility.
 */
package ty.time.shizhongpro;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ty.time.shizhongpro.view.MarqueeView;
import ty.time.shizhongpro.view.SettingDialog;

public class TextLedActivity extends AppCompatActivity {

    private MarqueeView mMarqueeView;
    private ImageView iv_setting;
    private SettingDialog dialog;

    private TextView btn_exit;
    private TextView btn_enter;
    private EditText ET_content;

    private RadioGroup RG_direction;//方向
    private RadioGroup RG_repeat;//循环
    private RadioGroup RG_fornt_color;//字体颜色
    private RadioGroup RG_bg_color;//背景色

    private RadioButton RB_from_left;//从左滚动
    private RadioButton RB_from_right;//从右滚动
    private RadioButton RB_isRepeat;//循环播放
    private RadioButton RB_isntRepeat;//不循环播放
    private RadioButton RB_red;//前景色红色
    private RadioButton RB_blue;//前景色蓝色
    private RadioButton RB_green;//前景色绿色
    private RadioButton RB_white;//前景色白色
    private RadioButton RB_black;//前景色黑色
    private RadioButton RB_bg_red;//背景色红色
    private RadioButton RB_bg_blue;//背景色蓝色
    private RadioButton RB_bg_green;//背景色绿色
    private RadioButton RB_bg_white;//背景色白色
    private RadioButton RB_bg_black;//背景色黑色

    private SeekBar sb_speed;
    private TextView tv_speed;


    /**
     * Scroll direction passed to setDirection: 0 when the left radio button is checked and 1 for
     * the right one; it stays 0 until a choice is made.
     */
    private int direction=0;
    private boolean isRepeat=true;
    /**
     * Scroll speed handed to the MarqueeView, taken from the seek bar's progress; it stays 50
     * until the user first releases the bar.
     */
    private int Speed=50;
    private int Fcolor=Color.WHITE;
    private int BGcolor=Color.BLACK;
    /**
     * Text last confirmed in the dialog; it is only written when the confirm button runs.
     */
    private String ledContent;

    private RelativeLayout RL_led;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_led);
        initView();
        initEvent();
        mMarqueeView.setText("右上角设置编辑文字");
    }

    private void initView() {
        RL_led= findViewById(R.id.RL_led);

        dialog=new SettingDialog(TextLedActivity.this);

        iv_setting= findViewById(R.id.iv_setting);
        mMarqueeView= findViewById(R.id.mMarqueeView);

        // These controls sit in the dialog's content rather than the activity layout, so they are
        // looked up through dialog right after it is built; initEvent dereferences them and needs
        // them non-null.
        btn_exit= dialog.findViewById(R.id.btn_exit);
        btn_enter= dialog.findViewById(R.id.btn_enter);
        ET_content= dialog.findViewById(R.id.ET_content);

        RG_direction= dialog.findViewById(R.id.RG_direction);
        RG_repeat= dialog.findViewById(R.id.RG_repeat);
        RG_fornt_color= dialog.findViewById(R.id.RG_fornt_color);
        RG_bg_color= dialog.findViewById(R.id.RG_bg_color);

        RB_from_left= dialog.findViewById(R.id.RB_from_left);
        RB_from_right= dialog.findViewById(R.id.RB_from_right);
        RB_isRepeat= dialog.findViewById(R.id.RB_isRepeat);
        RB_isntRepeat= dialog.findViewById(R.id.RB_isntRepeat);

        RB_red= dialog.findViewById(R.id.RB_red);
        RB_blue= dialog.findViewById(R.id.RB_blue);
        RB_green= dialog.findViewById(R.id.RB_green);
        RB_white= dialog.findViewById(R.id.RB_white);
        RB_black= dialog.findViewById(R.id.RB_black);

        RB_bg_red= dialog.findViewById(R.id.RB_bg_red);
        RB_bg_blue= dialog.findViewById(R.id.RB_bg_blue);
        RB_bg_green= dialog.findViewById(R.id.RB_bg_green);
        RB_bg_white= dialog.findViewById(R.id.RB_bg_white);
        RB_bg_black= dialog.findViewById(R.id.RB_bg_black);

        sb_speed= dialog.findViewById(R.id.sb_speed);
        tv_speed= dialog.findViewById(R.id.tv_speed);

    }

    private void initEvent(){
        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingDialog();
            }
        });

        RG_direction.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The choice is stored at once, even if the dialog is later closed with exit, and
                // only reaches the banner at the next confirm; an unknown id leaves the field
                // unchanged, and the two colour groups below follow the same rule.
                switch (checkedId) {
                    case R.id.RB_from_left:
                        direction=0;
                        break;
                    case R.id.RB_from_right:
                        direction=1;
                        break;

                    default:
                        break;
                }
            }
        });
        RG_repeat.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.RB_isRepeat:
                        isRepeat=true;
                        break;
                    case R.id.RB_isntRepeat:
                        isRepeat=false;
                        break;

                    default:
                        break;
                }
            }
        });
        RG_fornt_color.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.RB_red:
                        Fcolor=Color.RED;
                        break;
                    case R.id.RB_blue:
                        Fcolor=Color.BLUE;
                        break;
                    case R.id.RB_green:
                        Fcolor=Color.GREEN;
                        break;
                    case R.id.RB_white:
                        Fcolor=Color.WHITE;
                        break;
                    case R.id.RB_black:
                        Fcolor=Color.BLACK;
                        break;
                    default:
                        break;
                }
            }
        });
        RG_bg_color.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.RB_bg_red:
                        BGcolor=Color.RED;
                        break;
                    case R.id.RB_bg_blue:
                        BGcolor=Color.BLUE;
                        break;
                    case R.id.RB_bg_green:
                        BGcolor=Color.GREEN;
                        break;
                    case R.id.RB_bg_white:
                        BGcolor=Color.WHITE;
                        break;
                    case R.id.RB_bg_black:
                        BGcolor=Color.BLACK;
                        break;
                    default:
                        break;
                }
            }
        });

        // The label follows every progress change, but Speed is copied only when the user lifts
        // the thumb, so dragging to 80 leaves Speed at its old value until release.
        sb_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_speed.setText(""+sb_speed.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tv_speed.setText(""+sb_speed.getProgress());
                Speed=sb_speed.getProgress();
            }
        });

    }


    /**
     * Shows the dialog, sizes it and binds its two buttons; the setting icon's click listener
     * calls it each time.
     */
    public void showSettingDialog(){
         dialog.show();

        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Window attributes are changed after show(), on each opening; on a 1080 by 1920 display
        // this gives 864 wide and 1536 high, with the int cast truncating any fraction.
        p.height = (int) (d.getHeight() * 0.8);   // 高度设置为屏幕的0.8
        p.width = (int) (d.getWidth() * 0.8);    // 宽度设置为屏幕的0.8
        dialog.getWindow().setAttributes(p);



        // The listeners are set again on each opening and replace the previous ones, so each
        // button keeps a single handler.
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Applies every stored setting in one go: background on the container layout, then font,
        // repeat, direction, speed and text colour on the MarqueeView, and only then the new text
        // and startScroll.
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ledContent=ET_content.getText().toString();
                RL_led.setBackgroundColor(BGcolor);
                // The font is loaded from the app's assets again on every confirm.
                mMarqueeView.setTextTypeface(Typeface.createFromAsset(getAssets(),"tvtv.ttf"));
                mMarqueeView.setRepeat(isRepeat);
                mMarqueeView.setDirection(direction);
                mMarqueeView.setSpeed(Speed);
                mMarqueeView.setTextColor(Fcolor);
                mMarqueeView.setText(ledContent);
                mMarqueeView.startScroll();

                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes scrolling each time the activity becomes visible; on first start this scrolls
        // the placeholder text set in onCreate, since onCreate runs before onStart.
        mMarqueeView.startScroll();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops scrolling while the activity is hidden; onStart starts it again when it returns.
        mMarqueeView.stopScroll();
    }


}
