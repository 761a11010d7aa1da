/*
 * Screen that fetches grade counts for one report from FORUM.REPORT.GETGRADES and draws them as
 * five bars, a vote total, an average and a star rating. The report id comes from the intent and
 * the forum id from ForumApplication. onTaskCompleted scales each bar against the most frequent
 * grade.
 */
package com.it.forum;

import android.content.Intent;
import android.view.Menu;
import android.widget.RatingBar;
import android.widget.TextView;

import com.it.core.activity.ActivityBase;
import com.it.core.service.IService;
import com.it.core.service.OnTaskCompleted;
import com.it.core.service.ServiceFactory;
import com.it.forum.view.TextProgressBar;
import com.it.forum2018.R;

import java.util.LinkedHashMap;

public class GradeActivity extends ActivityBase implements OnTaskCompleted {

    private int reportId;

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        setContentView(R.layout.activity_grade);
        // 0 when the extra is absent.
        reportId = getIntent().getIntExtra("reportId", 0);
        getGrades();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    private void getGrades(){
        ServiceFactory.ServiceParams serviceParameters = new ServiceFactory.ServiceParams(this);
	serviceParameters.setProgressParams(new ServiceFactory.ProgressParams(getString(R.string.GradesLoading)));
        IService gradesService = ServiceFactory.createService(serviceParameters);
        gradesService.setOnExecuteCompletedHandler(this);
        gradesService.ExecObject("FORUM.REPORT.GETGRADES",
                new Object() {
                    public int repId = reportId;
                    public int forumId = ForumApplication.getCurrentForumId();
                },
                LinkedHashMap.class,
                this);
    }

    @Override
    public void onTaskCompleted(Object res) {
        LinkedHashMap mapGrades = (LinkedHashMap)res;
        // The reply must map the keys "1" to "5" to Integer counts, and each count is unboxed into
        // an int.
        int one = (Integer)mapGrades.get("1");
        int two = (Integer)mapGrades.get("2");
        int three = (Integer)mapGrades.get("3");
        int four = (Integer)mapGrades.get("4");
        int five = (Integer)mapGrades.get("5");
        int sum = one + two + three + four +five;
        // With no votes the views are left untouched, which also avoids dividing by zero below.
        if(sum == 0){
            return;
        }
        // Example: counts 1,0,2,3,4 give sum 10 and weighted sum 1+0+6+12+20 = 39, so the average
        // is 3.9.
        int weightedSum = one + (two*2) + (three*3) + (four * 4) + (five*5);
        float average = (float)weightedSum/sum;
        // Bars are scaled to the largest count, not the total: with the counts above, four votes
        // is 100% and one vote 25%. maxCount is positive here because sum is.
        int maxCount = maxInt(one, two, three, four, five);
        float percOne = (float)one/maxCount;
        float percTwo = (float)two/maxCount;
        float percThree = (float)three/maxCount;
        float percFour = (float)four/maxCount;
        float percFive = (float)five/maxCount;

        setProgress(percOne, one, R.id.grade_one);
        setProgress(percTwo, two, R.id.grade_two);
        setProgress(percThree, three, R.id.grade_three);
        setProgress(percFour, four, R.id.grade_four);
        setProgress(percFive, five, R.id.grade_five);

        TextView count = (TextView)findViewById(R.id.grade_count);
        TextView result = (TextView)findViewById(R.id.grade_result_avg);
        count.setText(Integer.valueOf(sum).toString());
        result.setText(Float.valueOf(average).toString());

        RatingBar ratingBar = (RatingBar)findViewById(R.id.grade_rating);
        ratingBar.setRating(average);
    }

    private void setProgress(float percentage, int value, int progressId){
        TextProgressBar progressBar = (TextProgressBar)findViewById(progressId);
        // Fraction to percent, truncated, so 2/3 becomes 66.
        int result = (int)(100*percentage);
        progressBar.setProgress(result);
        progressBar.setText(Integer.toString(value));
    }

    /**
     * Needs at least one argument.
     */
    private int maxInt(int ... numbers){
        int max = numbers[0];
        for(int num : numbers){
            if(num>max)
                max = num;
        }
        return max;
    }

    @Override
    public void onBackPressed() {
        // Back opens ScheduleActivity in place of the default back behaviour, and closes this screen.
        Intent setIntent = new Intent(this, ScheduleActivity.class);
        setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(setIntent);
        finish();
    }
}
