/*
 * Holds one interview record as four parts: the interview arrangements, the job, the applicant's
 * resume and the company, each a nested class of plain string fields. parseFormJson builds an
 * instance from a JSON string by reading the top-level keys "interview", "job", "resume" and
 * "company" and letting Gson fill the matching nested class from each object. Every part starts as
 * an empty instance. A part that is absent from the JSON, or that was not reached because parsing
 * failed earlier, is still non-null with all of its fields null. All nested classes are
 * Serializable, so the whole record can be serialized together.
 */
package me.welrorio.kz.type;

import android.text.TextUtils;

import com.rentalor.appformwork.type.BaseType;
import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Instances made with new or parseFormJson have all four parts non-null; only a setter called with
 * null breaks that, and the matching getter then returns null.
 */
public class InterviewDetail implements BaseType, Serializable{
    /**
     * Starts as an empty part so getInterview does not return null when the "interview" key is
     * missing from the parsed JSON.
     */
    private MInterview interview = new MInterview();
    private MJob job = new MJob();
    private MResume resume = new MResume();
    private MCompany company = new MCompany();

    public MInterview getInterview() {
        return interview;
    }

    public void setInterview(MInterview interview) {
        this.interview = interview;
    }

    public MJob getJob() {
        return job;
    }

    public void setJob(MJob job) {
        this.job = job;
    }

    public MResume getResume() {
        return resume;
    }

    public void setResume(MResume resume) {
        this.resume = resume;
    }

    public MCompany getCompany() {
        return company;
    }

    public void setCompany(MCompany company) {
        this.company = company;
    }

    public static class MInterview implements BaseType, Serializable{
        private String interview_time;
        private String interview_addr;
        private String link_man;
        private String link_tel;
        private String link_mobile;
        private String link_email;
        private String cmp_proc_memo;
        private String per_proc_result;
        private String cmp_proc_result;

        public String getInterview_time() {
            return interview_time;
        }

        public void setInterview_time(String interview_time) {
            this.interview_time = interview_time;
        }

        public String getInterview_addr() {
            return interview_addr;
        }

        public void setInterview_addr(String interview_addr) {
            this.interview_addr = interview_addr;
        }

        public String getLink_man() {
            return link_man;
        }

        public void setLink_man(String link_man) {
            this.link_man = link_man;
        }

        public String getLink_tel() {
            return link_tel;
        }

        public void setLink_tel(String link_tel) {
            this.link_tel = link_tel;
        }

        public String getLink_mobile() {
            return link_mobile;
        }

        public void setLink_mobile(String link_mobile) {
            this.link_mobile = link_mobile;
        }

        public String getLink_email() {
            return link_email;
        }

        public void setLink_email(String link_email) {
            this.link_email = link_email;
        }

        public String getCmp_proc_memo() {
            return cmp_proc_memo;
        }

        public void setCmp_proc_memo(String cmp_proc_memo) {
            this.cmp_proc_memo = cmp_proc_memo;
        }

        public String getPer_proc_result() {
            return per_proc_result;
        }

        public void setPer_proc_result(String per_proc_result) {
            this.per_proc_result = per_proc_result;
        }

        public String getCmp_proc_result() {
            return cmp_proc_result;
        }

        public void setCmp_proc_result(String cmp_proc_result) {
            this.cmp_proc_result = cmp_proc_result;
        }
    }

    /**
     * Filled by Gson from the "job" object; every value, salary included, is kept as a String, so
     * a JSON number such as 5000 arrives as "5000" through Gson's string reading.
     */
    public static class MJob implements BaseType, Serializable{
        private String job_code;
        private String job_name;
        private String salary;
        private String work_type;
        private String salary_calc_type;

        public String getJob_code() {
            return job_code;
        }

        public void setJob_code(String job_code) {
            this.job_code = job_code;
        }

        public String getJob_name() {
            return job_name;
        }

        public void setJob_name(String job_name) {
            this.job_name = job_name;
        }

        public String getSalary() {
            return salary;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public String getWork_type() {
            return work_type;
        }

        public void setWork_type(String work_type) {
            this.work_type = work_type;
        }

        public String getSalary_calc_type() {
            return salary_calc_type;
        }

        public void setSalary_calc_type(String salary_calc_type) {
            this.salary_calc_type = salary_calc_type;
        }
    }

    /**
     * Filled by Gson from the "resume" object; codes, age and both times stay raw strings, so any
     * conversion to numbers or dates is left to whoever reads them.
     */
    public static class MResume implements BaseType, Serializable{
        private String hope_job;
        private String resume_code;
        private String resume_name;
        private String person_name;
        private String person_gender;
        private String person_age;
        private String person_logo;
        private String marry_status;
        private String edu_code;
        private String experience_code;
        private String create_time;
        private String refresh_time;

        public String getHope_job() {
            return hope_job;
        }

        public void setHope_job(String hope_job) {
            this.hope_job = hope_job;
        }

        public String getResume_code() {
            return resume_code;
        }

        public void setResume_code(String resume_code) {
            this.resume_code = resume_code;
        }

        public String getResume_name() {
            return resume_name;
        }

        public void setResume_name(String resume_name) {
            this.resume_name = resume_name;
        }

        public String getPerson_name() {
            return person_name;
        }

        public void setPerson_name(String person_name) {
            this.person_name = person_name;
        }

        public String getPerson_gender() {
            return person_gender;
        }

        public void setPerson_gender(String person_gender) {
            this.person_gender = person_gender;
        }

        public String getPerson_age() {
            return person_age;
        }

        public void setPerson_age(String person_age) {
            this.person_age = person_age;
        }

        public String getPerson_logo() {
            return person_logo;
        }

        public void setPerson_logo(String person_logo) {
            this.person_logo = person_logo;
        }

        public String getMarry_status() {
            return marry_status;
        }

        public void setMarry_status(String marry_status) {
            this.marry_status = marry_status;
        }

        public String getEdu_code() {
            return edu_code;
        }

        public void setEdu_code(String edu_code) {
            this.edu_code = edu_code;
        }

        public String getExperience_code() {
            return experience_code;
        }

        public void setExperience_code(String experience_code) {
            this.experience_code = experience_code;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getRefresh_time() {
            return refresh_time;
        }

        public void setRefresh_time(String refresh_time) {
            this.refresh_time = refresh_time;
        }
    }

    /**
     * Filled by Gson from the "company" object; holds the company's code and name plus a recruiter
     * code.
     */
    public static class MCompany implements BaseType, Serializable{
        private String company_code;
        private String company_name;
        private String recruiter_code;

        public String getCompany_code() {
            return company_code;
        }

        public void setCompany_code(String company_code) {
            this.company_code = company_code;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getRecruiter_code() {
            return recruiter_code;
        }

        public void setRecruiter_code(String recruiter_code) {
            this.recruiter_code = recruiter_code;
        }
    }

    /**
     * Returns null for a null or empty string. Otherwise it returns a new instance whose parts are
     * replaced one by one in the order interview, job, resume, company. Any exception, such as
     * malformed JSON or a key whose value is not a JSON object, is printed and swallowed, and the
     * instance is still returned with only the parts set so far. For example, if "job" holds a
     * string, the interview part is parsed, getJSONObject throws on "job", and job, resume and
     * company keep their empty defaults.
     */
    public static InterviewDetail parseFormJson(String json){
        InterviewDetail interViewDetail;
        if (TextUtils.isEmpty(json)) {
            interViewDetail = null;
        } else {
            interViewDetail = new InterviewDetail();
            try {
                JSONObject jsonObj = new JSONObject(json);

                if(jsonObj.has("interview")){
                    Gson gson = new Gson();
                    // The org.json object is turned back into text with toString so Gson can read
                    // it and map it onto the field names of MInterview.
                    MInterview interView = gson.fromJson(jsonObj.getJSONObject("interview").toString(), MInterview.class);
                    interViewDetail.setInterview(interView);
                }

                // Each remaining branch repeats the same pattern for its own key; a failure in one
                // skips every branch after it, because all four share the single try block.
                if(jsonObj.has("job")){
                    Gson gson = new Gson();
                    MJob job = gson.fromJson(jsonObj.getJSONObject("job").toString(), MJob.class);
                    interViewDetail.setJob(job);
                }

                if(jsonObj.has("resume")){
                    Gson gson = new Gson();
                    MResume resume = gson.fromJson(jsonObj.getJSONObject("resume").toString(), MResume.class);
                    interViewDetail.setResume(resume);
                }

                if(jsonObj.has("company")){
                    Gson gson = new Gson();
                    MCompany company = gson.fromJson(jsonObj.getJSONObject("company").toString(), MCompany.class);
                    interViewDetail.setCompany(company);
                }

            } catch (Exception e) {
                // The failure is reported only through this log. A partially filled result looks
                // the same to the caller as a complete one.
                e.printStackTrace();
            }
        }
        // Null only when the input was null or empty; any non-empty input, even invalid JSON,
        // yields a non-null instance.
        return interViewDetail;
    }
}
