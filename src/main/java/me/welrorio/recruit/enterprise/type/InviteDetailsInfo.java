package me.welrorio.recruit.enterprise.type;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the three nested objects of an invite-details response. Each one is null when its key
 * (interview, job or resume) is absent, so check before reading through it.
 */
public class InviteDetailsInfo {

    @SerializedName("interview")
    private InviteDetailsInterviewData mInterview;
    @SerializedName("job")
    private InviteDetailsJob mJob;
    @SerializedName("resume")
    private InviteDetailsResume mResume;

    /**
     * @return The interview
     */
    public InviteDetailsInterviewData getInterview() {
        return mInterview;
    }

    /**
     * @param interview The interview
     */
    public void setInterview(InviteDetailsInterviewData interview) {
        this.mInterview = interview;
    }

    /**
     * @return The job
     */
    public InviteDetailsJob getJob() {
        return mJob;
    }

    /**
     * @param job The job
     */
    public void setJob(InviteDetailsJob job) {
        this.mJob = job;
    }

    /**
     * @return The resume
     */
    public InviteDetailsResume getResume() {
        return mResume;
    }

    /**
     * @param resume The resume
     */
    public void setResume(InviteDetailsResume resume) {
        this.mResume = resume;
    }

}
