/*
 * Month-grid date picker. It is opened with a yyyy-MM-dd "date" extra and shows six week rows of
 * seven day buttons. The user can step through months, and tapping a day returns it as a
 * yyyy-MM-dd "date" result with RESULT_OK. currentDate holds the year, the zero-based month and
 * the day. The previous/next buttons change it and call updateCalendar, which lays the month into
 * the buttons, and then refresh the labels. Because currentDate and calendarInfo are static, they
 * outlive any one activity instance and are shared by all of them.
 */
package com.Fentelio.FentelioBr;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Fentelio.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarActivity extends BaseActivity {
    /**
     * Row-major grid: index = row * 7 + column, and column 0 is Sunday because updateCalendar
     * takes DAY_OF_WEEK minus one.
     */
    public final Button[] dayButtons = new Button[42];    // 날짜 버튼 배열
    /**
     * {year, month 0–11, day}; a year of 0 means "not yet set" (see initViews).
     */
    public static final int[] currentDate = new int[3];    // 달력에 들어갈 날짜
    public Calendar calendar;
    /**
     * {weekday offset of the 1st with 0 = Sunday, days in month, selected day}, rebuilt on every
     * updateCalendar call.
     */
    public static int[] calendarInfo;
    public int daysInMonth;
    public TextView yearText, monthText;

    // 버튼 클릭 리스너
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewID = view.getId();

            if(viewID == R.id.preButton) {  // 이전 달 버튼
                // Stepping back from January (0) gives -1, which wraps to December of the previous
                // year, e.g. {2024, 0} becomes {2023, 11}.
                currentDate[1] -= 1;
                if(currentDate[1] == -1){
                    currentDate[1] = 11;
                    currentDate[0] -= 1;
                }
                updateCalendar();   // 날짜 업데이트
                yearText.setText(currentDate[0] + "");
                // Plus one because the stored month is zero-based.
                monthText.setText((currentDate[1] + 1) + "");
            }
            else if(viewID == R.id.nextButton) {    // 다음 달 버튼
                currentDate[1] += 1;
                // Stepping past December (11) gives 12, which wraps to January of the next year,
                // e.g. {2024, 11} becomes {2025, 0}.
                if(currentDate[1] == 12){
                    currentDate[1] = 0;
                    currentDate[0] += 1;
                }
                updateCalendar();
                yearText.setText(currentDate[0] + "");
                monthText.setText((currentDate[1] + 1) + "");
            }
            else if(viewID == R.id.closeButton) {   // 종료 버튼
                finish();
            }
            else if(viewID == R.id.day1_1 || viewID == R.id.day1_2 || viewID == R.id.day1_3 || viewID == R.id.day1_4 || viewID == R.id.day1_5 || viewID == R.id.day1_6 || viewID == R.id.day1_7 || viewID == R.id.day2_1 || viewID == R.id.day2_2 || viewID == R.id.day2_3 ||
                    viewID == R.id.day2_4 || viewID == R.id.day2_5 || viewID == R.id.day2_6 || viewID == R.id.day2_7 || viewID == R.id.day3_1 || viewID == R.id.day3_2 || viewID == R.id.day3_3 || viewID == R.id.day3_4 || viewID == R.id.day3_5 || viewID == R.id.day3_6 ||
                    viewID == R.id.day3_7 || viewID == R.id.day4_1 || viewID == R.id.day4_2 || viewID == R.id.day4_3 || viewID == R.id.day4_4 || viewID == R.id.day4_5 || viewID == R.id.day4_6 || viewID == R.id.day4_7 || viewID == R.id.day5_1 || viewID == R.id.day5_2 ||
                    viewID == R.id.day5_3 || viewID == R.id.day5_4 || viewID == R.id.day5_5 || viewID == R.id.day5_6 || viewID == R.id.day5_7 || viewID == R.id.day6_1 || viewID == R.id.day6_2 || viewID == R.id.day6_3 || viewID == R.id.day6_4 || viewID == R.id.day6_5 ||
                    viewID == R.id.day6_6 || viewID == R.id.day6_7) {
                Button button = findViewById(view.getId()); // 버튼 객체 가져오기
                // The button text is the day number; cells outside the month have empty text.
                String monthDay = button.getText().toString();
                Intent intent = new Intent();

                try {
                    // With the month at index 2 and button "5", the string "2024-3-5" parses and
                    // is reformatted as "2024-03-05", so the result always has two-digit fields. A
                    // blank cell gives "2024-3-", which throws ParseException; the stack trace is
                    // printed and the screen stays open.
                    Date date = new SimpleDateFormat("yyyy-MM-dd").parse(currentDate[0] + "-" + (currentDate[1] + 1) + "-" + monthDay);
                    intent.putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(date));
                    // Hands the picked date back to the caller that started this screen for a
                    // result.
                    setResult(android.app.Activity.RESULT_OK, intent);
                    finish();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void initViews(){
        this.initActivity(this, R.layout.activity_calendar);    // 기본 설정

        // 버튼 설정
        this.dayButtons[0] = findViewById(R.id.day1_1);
        this.dayButtons[1] = findViewById(R.id.day1_2);
        this.dayButtons[2] = findViewById(R.id.day1_3);
        this.dayButtons[3] = findViewById(R.id.day1_4);
        this.dayButtons[4] = findViewById(R.id.day1_5);
        this.dayButtons[5] = findViewById(R.id.day1_6);
        this.dayButtons[6] = findViewById(R.id.day1_7);

        this.dayButtons[7] = findViewById(R.id.day2_1);
        this.dayButtons[8] = findViewById(R.id.day2_2);
        this.dayButtons[9] = findViewById(R.id.day2_3);
        this.dayButtons[10] = findViewById(R.id.day2_4);
        this.dayButtons[11] = findViewById(R.id.day2_5);
        this.dayButtons[12] = findViewById(R.id.day2_6);
        this.dayButtons[13] = findViewById(R.id.day2_7);

        this.dayButtons[14] = findViewById(R.id.day3_1);
        this.dayButtons[15] = findViewById(R.id.day3_2);
        this.dayButtons[16] = findViewById(R.id.day3_3);
        this.dayButtons[17] = findViewById(R.id.day3_4);
        this.dayButtons[18] = findViewById(R.id.day3_5);
        this.dayButtons[19] = findViewById(R.id.day3_6);
        this.dayButtons[20] = findViewById(R.id.day3_7);

        this.dayButtons[21] = findViewById(R.id.day4_1);
        this.dayButtons[22] = findViewById(R.id.day4_2);
        this.dayButtons[23] = findViewById(R.id.day4_3);
        this.dayButtons[24] = findViewById(R.id.day4_4);
        this.dayButtons[25] = findViewById(R.id.day4_5);
        this.dayButtons[26] = findViewById(R.id.day4_6);
        this.dayButtons[27] = findViewById(R.id.day4_7);

        this.dayButtons[28] = findViewById(R.id.day5_1);
        this.dayButtons[29] = findViewById(R.id.day5_2);
        this.dayButtons[30] = findViewById(R.id.day5_3);
        this.dayButtons[31] = findViewById(R.id.day5_4);
        this.dayButtons[32] = findViewById(R.id.day5_5);
        this.dayButtons[33] = findViewById(R.id.day5_6);
        this.dayButtons[34] = findViewById(R.id.day5_7);

        this.dayButtons[35] = findViewById(R.id.day6_1);
        this.dayButtons[36] = findViewById(R.id.day6_2);
        this.dayButtons[37] = findViewById(R.id.day6_3);
        this.dayButtons[38] = findViewById(R.id.day6_4);
        this.dayButtons[39] = findViewById(R.id.day6_5);
        this.dayButtons[40] = findViewById(R.id.day6_6);
        this.dayButtons[41] = findViewById(R.id.day6_7);

        for (Button dayButton : this.dayButtons)
            dayButton.setOnClickListener(clickListener);    // 버튼에 클릭 리스너 설정

        // 달력 설정
        this.calendar = Calendar.getInstance();

        // The extra must be in yyyy-MM-dd form: the year comes from chars 0–3, the month from 5–6
        // and the day from 8–9. For example, "2024-03-05" sets 2024, month index 2 and day 5. A
        // missing extra makes getStringExtra return null and substring throw.
        String strDate = this.getIntent().getStringExtra("date");   // 달력이 표시될 날짜
        this.calendar.set(Util.parseIntSafe(strDate.substring(0, 4)), Util.parseIntSafe(strDate.substring(5, 7))-1, Util.parseIntSafe(strDate.substring(8, 10)));

        // Only the first opening copies the passed date. Later openings keep the month currentDate
        // last held, since the array is static.
        if(currentDate[0] == 0) {   // 달력이 첨 열렸을 때 설정
            currentDate[0] = this.calendar.get(Calendar.YEAR);      // 연도
            currentDate[1] = this.calendar.get(Calendar.MONTH);     // 월
            currentDate[2] = this.calendar.get(Calendar.DATE);      // 날짜
        }

        // updateCalendar only touches the day buttons, so it can run before the year and month
        // text views are looked up.
        updateCalendar();   // 달력 업데이트

        this.yearText = findViewById(R.id.yearText);        // 연도 표시 텍스트 뷰
        this.monthText = findViewById(R.id.monthText);      // 월 표시 텍스트 뷰

        this.yearText.setText(currentDate[0] + "");
        this.monthText.setText((currentDate[1] + 1) + "");

        // 클릭 리스너 설정
        findViewById(R.id.preButton).setOnClickListener(clickListener);
        findViewById(R.id.nextButton).setOnClickListener(clickListener);
        findViewById(R.id.closeButton).setOnClickListener(clickListener);
    }

    @Override
    public void loadData() { }

    // 달력 업데이트
    public void updateCalendar(){
        // Set to day 1 of the shown month so that DAY_OF_WEEK below gives the weekday the month
        // starts on.
        this.calendar.set(currentDate[0], currentDate[1], 1);

        calendarInfo = new int[3];

        // The loop counts up to getActualMaximum, so daysInMonth ends as the month's length
        // (28–31).
        this.daysInMonth = 0;
        for (int i = 1 ; i <= this.calendar.getActualMaximum(Calendar.DATE) ; i++)
            this.daysInMonth++;

        calendarInfo[1] = this.daysInMonth;     // 1일 설정되어 있는 달력의 최대 날짜
        calendarInfo[0] = this.calendar.get(Calendar.DAY_OF_WEEK) - 1;  // 1일 설정되있는 달력의 맨 처음 날의 요일
        calendarInfo[2] = currentDate[2];   // 달력에 표시되는 날짜

        Log.d("", "I_SDAY:" + calendarInfo[0]);
        Log.d("", "I_CDAY:" + calendarInfo[1]);
        Log.d("", "I_TODAY:" + calendarInfo[2]);

        // Trace for a month starting on Friday (offset 5) with 30 days: cells 0–4 are blank, cells
        // 5–34 show 1–30, and cells 35–41 are blank.
        for(int i = 0, day = 1 ; i < this.dayButtons.length ; i++){
            if(i < calendarInfo[0]){    // 달력 표시될 날 전이면 달력 이전 달의 날짜들 표시 안함
                this.dayButtons[i].setText("");
            }
            else{
                if(calendarInfo[1] >= day){ // 날짜 입력
                    this.dayButtons[i].setText(day + "");

                    day += 1;
                }
                else
                    this.dayButtons[i].setText("");
            }
        }

        // Cell 35 opens row six and is filled only when offset + days > 35, e.g. offset 5 with 31
        // days puts day 31 there. Otherwise the whole row is hidden.
        if (this.dayButtons[35].getText().toString().equals("")){   // 6줄이 아니면 6번째 줄 안보여줌
            for (int i = 35 ; i < this.dayButtons.length ; i++)
                this.dayButtons[i].setVisibility(View.GONE);
        }
        else{   // 그게 아니면 보여줌
            for (int i = 35 ; i < this.dayButtons.length ; i++)
                this.dayButtons[i].setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult hands RESULT_CANCELED back to the caller.
        this.finish();
    }
}
