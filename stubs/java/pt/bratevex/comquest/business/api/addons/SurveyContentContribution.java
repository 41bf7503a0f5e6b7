// Stand-in for the host platform's SurveyContentContribution: HTML an add-on adds to a survey page.
package pt.bratevex.comquest.business.api.addons;

public class SurveyContentContribution {

    private String htmlContent;

    public String getHtmlContent() {
        return htmlContent;
    }

    public SurveyContentContribution setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
        return this;
    }
}
