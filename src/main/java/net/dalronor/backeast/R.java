package net.dalronor.backeast;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int beermug=0x7f020000;
        public static final int brick1=0x7f020001;
        public static final int brick2=0x7f020002;
        public static final int brick3=0x7f020003;
        public static final int brick4=0x7f020004;
        public static final int dice=0x7f020005;
        public static final int drink_specials_header=0x7f020006;
        public static final int fire=0x7f020007;
        public static final int food=0x7f020008;
        public static final int icon=0x7f020009;
        public static final int icon_information=0x7f02000a;
        public static final int icon_mic=0x7f02000b;
        public static final int keg=0x7f02000c;
        public static final int kickball=0x7f02000d;
        public static final int logo=0x7f02000e;
        public static final int map_bg=0x7f02000f;
        public static final int martini=0x7f020010;
        public static final int orangeball=0x7f020011;
        public static final int pigskin=0x7f020012;
        public static final int puck=0x7f020013;
        public static final int rounded_rect=0x7f020014;
        public static final int rounded_rect_noborder=0x7f020015;
        public static final int splash=0x7f020016;
        public static final int sports_scores_header=0x7f020017;
        public static final int stickball=0x7f020018;
    }
    public static final class id {
        public static final int TableRow01=0x7f06000e;
        public static final int TableRow02=0x7f06000d;
        public static final int TableRow03=0x7f060010;
        public static final int TableRow04=0x7f06000f;
        public static final int abv=0x7f060005;
        public static final int accessory=0x7f060025;
        public static final int addEventToCalendar=0x7f060045;
        public static final int addressButton=0x7f060032;
        public static final int appText=0x7f06003c;
        public static final int attrLink=0x7f060029;
        public static final int beerCellLayout=0x7f060000;
        public static final int beerImage=0x7f060044;
        public static final int cost=0x7f060006;
        public static final int cost_a=0x7f06002f;
        public static final int cost_b=0x7f060031;
        public static final int date=0x7f06002c;
        public static final int description=0x7f060007;
        public static final int driText=0x7f06003e;
        public static final int drinksLayout=0x7f060011;
        public static final int drinksTable=0x7f060013;
        public static final int emailFriends=0x7f060046;
        public static final int entText=0x7f06003d;
        public static final int eventLayout=0x7f06000b;
        public static final int eventTable=0x7f06000c;
        public static final int feedTableLayout=0x7f06002d;
        public static final int imageView1=0x7f060012;
        public static final int imageView2=0x7f060015;
        public static final int indexLink=0x7f060028;
        public static final int info=0x7f060022;
        public static final int leftScroller=0x7f060039;
        public static final int linearLayout1=0x7f060009;
        public static final int linearLayout2=0x7f06001e;
        public static final int linearLayout3=0x7f060021;
        public static final int logoImage=0x7f06000a;
        public static final int menuLayout=0x7f060035;
        public static final int mixerLayout=0x7f06003b;
        public static final int moreList=0x7f06003f;
        public static final int musicCellLayout=0x7f060040;
        public static final int name=0x7f06002a;
        public static final int numericInfo=0x7f060004;
        public static final int outerScroll=0x7f060036;
        public static final int phoneButton=0x7f060033;
        public static final int relativeLayout1=0x7f060034;
        public static final int rightScroller=0x7f06003a;
        public static final int score1=0x7f06001f;
        public static final int score2=0x7f060020;
        public static final int scoresLayout=0x7f060014;
        public static final int scoresTable=0x7f060016;
        public static final int scrollLayout=0x7f060037;
        public static final int scrollView1=0x7f060008;
        public static final int separator=0x7f060041;
        public static final int size_a=0x7f06002e;
        public static final int size_b=0x7f060030;
        public static final int splash=0x7f060042;
        public static final int splashimage=0x7f060043;
        public static final int sport=0x7f06001d;
        public static final int starttime=0x7f060023;
        public static final int style=0x7f06002b;
        public static final int swiper=0x7f060038;
        public static final int tableRow1=0x7f060017;
        public static final int tableRow2=0x7f060018;
        public static final int tableRow3=0x7f060019;
        public static final int tableRow4=0x7f06001a;
        public static final int team1=0x7f06001b;
        public static final int team2=0x7f06001c;
        public static final int text=0x7f060024;
        public static final int textInfo=0x7f060003;
        public static final int textView1=0x7f060026;
        public static final int textView2=0x7f060027;
        public static final int title=0x7f060001;
        public static final int type=0x7f060002;
    }
    public static final class layout {
        public static final int bottle_table_row=0x7f030000;
        public static final int cellar_table_row=0x7f030001;
        public static final int current=0x7f030002;
        public static final int current_scores_table_row=0x7f030003;
        public static final int default_table_header=0x7f030004;
        public static final int default_table_row=0x7f030005;
        public static final int dev=0x7f030006;
        public static final int drink_table_row=0x7f030007;
        public static final int event_table_row=0x7f030008;
        public static final int feed=0x7f030009;
        public static final int final_scores_table_row=0x7f03000a;
        public static final int food_table_row=0x7f03000b;
        public static final int future_scores_table_row=0x7f03000c;
        public static final int info=0x7f03000d;
        public static final int main=0x7f03000e;
        public static final int menu=0x7f03000f;
        public static final int mixer=0x7f030010;
        public static final int more=0x7f030011;
        public static final int music_table_row=0x7f030012;
        public static final int splash=0x7f030013;
        public static final int tap_table_row_left=0x7f030014;
        public static final int tap_table_row_right=0x7f030015;
        public static final int update_table_row=0x7f030016;
    }
    public static final class menu {
        public static final int event_context=0x7f050000;
    }
    public static final class string {
        public static final int about=0x7f040001;
        public static final int address=0x7f040002;
        public static final int app_name=0x7f040000;
        public static final int shake=0x7f040003;
    }
}
