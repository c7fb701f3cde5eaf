/*
 * Holds the app-wide constants: database name and version, text size factors, trophy thresholds,
 * and the topic tables. The main table pairs topics_name with topics_num by index, so entry i of
 * one describes entry i of the other. The bronze, silver and gold tables repeat that pairing for
 * growing subsets of the topics. Per-topic word counts are kept as strings in private fields, and
 * the public arrays copy them when the class is initialised.
 */
package com.cyvivia.kids.english;

public class Constantes 
{
	public static final String db_name ="db_LearnUSEnglish";
	 
	
    public static final int db_version = 1;

    /**
     * The text size constants are fractions below 0.07, not point values, so each only makes sense
     * when scaled by some dimension.
     */
    public static final double textsize_mediumbig = 0.046;
    public static final double textsize_big = 0.053;
    public static final double textsize_verybig = 0.066;
    
    public static final double textsize_head = 0.04;
    
    public static final double textsize_medium = 0.033;
    public static final double textsize_small = 0.026;
    public static final double textsize_verysmall = 0.016;
    
    public static final double textsize_learn = 0.035;
    
    public static final double textsize_policydescription = 0.016;
    public static final double textsize_seedetails = 0.02;
    
    public static final double textsize_grid = 0.038;
    
    public static final String link_privacy_webpage = "http://www.kidsapps.example/privacy";
    
    public static final String id_interstitial = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    
    public static final int wait_sound_vacio = 200;
    public static final int num_questions_exam = 10;

    /**
     * There are three trophy levels, and the question thresholds and the star counts for bronze,
     * silver and gold use the same numbers: 10, 25 and 50.
     */
    public static final int num_trophies=3;
    public static final int num_questions_trophy_bronze=10;
    public static final int num_questions_trophy_silver=25;
    public static final int num_questions_trophy_gold=50;
    public static final int bronze_stars=10;
    public static final int silver_stars=25;
    public static final int gold_stars=50;
    
    public static final int num_tem_sin_minijuegos=4;
    /**
     * This matches the real topics in topics_name: 45 entries minus nine placeholders (vacio1 to
     * vacio6 and the bronze, silver and gold markers), each of which carries "0" in topics_num.
     */
    public static final int num_topics = 36;
    
    /**
     * These counts must stay declared above the arrays, because Java rejects a simple-name forward
     * reference in a static initialiser. The arrays copy each reference once, so a later
     * reassignment of a count would not reach them.
     */
    public static final String num_letters = "26";
    private static String num_numero = "37";
    private static String num_color = "15";
    
    private static String num_actionverb = "24";

    private static String num_food = "24";
    private static String num_vegetable = "18";
    private static String num_fruit = "21";
    private static String num_drink = "15";
    
    private static String num_tran = "18";
    
    private static String num_wildanimal = "21";
    private static String num_farmanimal = "15";
    private static String num_seanimals = "15";
    private static String num_pet = "9";
    
    private static String num_insect = "9";
    
    private static String num_daysweek = "7";
    private static String num_month = "12";
    private static String num_season = "4";
    private static String num_weather = "15";
    private static String num_school = "21";
    private static String num_body = "18";
    private static String num_clothes = "21";
    
    private static String num_holidays = "12";

    private static String num_sport = "15";
    private static String num_city = "12";
    private static String num_bedroom = "12";
    private static String num_bathroom = "12";
    private static String num_kitchen = "12";
    private static String num_livingroom = "12";
    private static String num_shape = "18";
    private static String num_nature = "12";
    private static String num_opposite = "12";
    private static String num_tech = "9";
    private static String num_appliance = "12";
    private static String num_navidad = "9";
    private static String num_space = "9";
    private static String num_musical_instrument = "15";
    
    /**
     * Three markers split the list into bands. The 9 topics before "bronze" form topics_bronze,
     * the 21 before "silver" form topics_silver, and all 36 form topics_gold.
     */
    public static final String[] topics_name = {
        "letter_", "numero", "color", "actionverb",
        "food", "vegetable", "fruit", "drink",
        "tran", "vacio1",
        "bronze","vacio2",
        "wildanimal", "farmanimal", "seanimals", "pet",
        "insect",
        "daysweek", "month", "season",
        "weather", "school",
        "body", "clothes", "vacio3",
        "silver","vacio4",
        "holidays", "sport", "city", "bedroom",
        "bathroom", "kitchen", "livingroom",
        "shape", "nature",
        "opposite",
        "tech", "appliance", "navidad",
        "space",
        "musical_instrument",
        "vacio5",
        "gold","vacio6"};

    /**
     * This array must hold exactly one entry per topics_name entry, 45 in all, and a new topic
     * needs its name and its count at the same index in both arrays. Example: index 9 is vacio1
     * there and "0" here.
     */
    public static final String[] topics_num ={
    	num_letters, num_numero, num_color, num_actionverb,
    	num_food, num_vegetable, num_fruit, num_drink,
    	num_tran, "0",
    	"0",
    	"0",
    	num_wildanimal, num_farmanimal, num_seanimals, num_pet,
    	num_insect,
    	num_daysweek, num_month, num_season,
    	num_weather,num_school,
    	num_body, num_clothes, "0",
    	"0",
    	"0",
    	num_holidays,num_sport,num_city,num_bedroom,
    	num_bathroom,num_kitchen,num_livingroom,
        num_shape,num_nature,
        num_opposite,
        num_tech,num_appliance, num_navidad,
        num_space,
        num_musical_instrument,
        "0",
        "0","0"};
    
    /**
     * These are the topics of topics_name up to the bronze marker, in the same order, and
     * topics_bronze_num pairs with them by index.
     */
    public static final String[] topics_bronze = { "letter_", "numero", "color", "actionverb",
        "food", "vegetable", "fruit", "drink",
        "tran"};
    
    public static final String[] topics_bronze_num = { 
    	num_letters, num_numero, num_color, num_actionverb,
        num_food, num_vegetable, num_fruit, num_drink,
        num_tran};
    
    /**
     * These are all 36 real topics in topics_name order with the markers removed, and
     * topics_gold_num has matching entries by index.
     */
    public static final String[] topics_gold = { "letter_", "numero", "color", "actionverb", "food", "vegetable", "fruit",
        "drink", "tran", "wildanimal", "farmanimal", "seanimals",
        "pet", "insect", "daysweek", "month", "season", "weather",
        "school", "body", "clothes", "holidays",
        "sport", "city", "bedroom",
        "bathroom", "kitchen", "livingroom",
        "shape", "nature", "opposite", "tech", "appliance", "navidad",
        "space", "musical_instrument"};
    
    public static final String[] topics_gold_num = {
    	num_letters,num_numero, num_color, num_actionverb, num_food,
        num_vegetable, num_fruit, num_drink, num_tran,
        num_wildanimal, num_farmanimal,
        num_seanimals, num_pet, num_insect, num_daysweek, num_month,
        num_season, num_weather, num_school, num_body, num_clothes,
        num_holidays, num_sport,
        num_city, num_bedroom,
        num_bathroom, num_kitchen, num_livingroom,
        num_shape, num_nature, num_opposite,
        num_tech, num_appliance, num_navidad,
        num_space,num_musical_instrument};
    
    public static final String[] topics_minigame1 = { "letter_", "daysweek", "month", "season"};
    
    /**
     * These are the 21 topics before the silver marker, ending at clothes, and topics_silver_num
     * pairs with them by index.
     */
    public static final String[] topics_silver = { "letter_", "numero", "color", "actionverb", "food", "vegetable", "fruit",
    "drink", "tran", "wildanimal", "farmanimal", "seanimals",
    "pet", "insect", "daysweek", "month", "season", "weather",
    "school", "body", "clothes"};
    
    public static final String[] topics_silver_num = {
    	num_letters, num_numero, num_color, num_actionverb,
    	num_food, num_vegetable, num_fruit, num_drink,
    	num_tran, num_wildanimal, num_farmanimal, num_seanimals,
    	num_pet, num_insect, num_daysweek, num_month, num_season,
    	num_weather, num_school, num_body, num_clothes};
}
