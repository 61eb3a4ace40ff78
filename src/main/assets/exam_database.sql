-- Question database shipped with the app: schema and a few questions of each kind
-- (type 0 单选题, 1 多选题, 2 填空题, 3 主观题; material = 共用题干). ExamDatabase runs it once, on the
-- first open; later versions arrive as SQL updates (MainActivity / SqlImporter).
-- major_id is the chosen major ("subjectId" preference): 1 西医 (west), 2 中医 (east).
CREATE TABLE exam_classify (id INTEGER PRIMARY KEY, major_id TEXT NOT NULL, name TEXT NOT NULL, sort INTEGER NOT NULL DEFAULT 0);
CREATE TABLE subject_exam (id INTEGER PRIMARY KEY, name TEXT, classify_id INTEGER, sort INTEGER NOT NULL DEFAULT 0);
CREATE TABLE exam_chapter (id INTEGER PRIMARY KEY, subject_id INTEGER NOT NULL, name TEXT NOT NULL, sort INTEGER NOT NULL DEFAULT 0);
CREATE TABLE exam_question (id TEXT PRIMARY KEY, chapter_id INTEGER NOT NULL, type INTEGER NOT NULL, stem TEXT, material TEXT, options TEXT, answer TEXT, analysis TEXT, year INTEGER NOT NULL DEFAULT 0, display_sort INTEGER NOT NULL DEFAULT 0, real_no TEXT, predicted_probability INTEGER NOT NULL DEFAULT 0);
CREATE TABLE exam_question_record (user_id TEXT NOT NULL, question_id TEXT NOT NULL, record TEXT, correct INTEGER NOT NULL DEFAULT 0, update_time INTEGER, PRIMARY KEY (user_id, question_id));
CREATE TABLE user_favorite (user_id TEXT NOT NULL, question_id TEXT NOT NULL, create_time INTEGER, PRIMARY KEY (user_id, question_id));
CREATE TABLE user_note (user_id TEXT NOT NULL, question_id TEXT NOT NULL, content TEXT, note_time TEXT, PRIMARY KEY (user_id, question_id));
CREATE TABLE failed_data (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, user_id TEXT, data TEXT, type INTEGER NOT NULL, create_time INTEGER NOT NULL, data_key TEXT);
-- tables of the earlier question screens (greenDAO QuestionEntityDao, ReciteEntityDao, RecitePointEntityDao)
CREATE TABLE question (id INTEGER PRIMARY KEY, type INTEGER NOT NULL DEFAULT 0, show_type TEXT, no_number INTEGER NOT NULL DEFAULT 0, year_number_type TEXT, year TEXT, real INTEGER NOT NULL DEFAULT 0, analyze_audio TEXT, extend_type INTEGER NOT NULL DEFAULT 0, extend_content TEXT, point_id INTEGER, point_rough_id INTEGER, user_answer TEXT, is_favorite INTEGER NOT NULL DEFAULT 0, note TEXT, CONTENT TEXT, OPTIONS TEXT, ANSWER TEXT, ANALYZE TEXT);
CREATE TABLE catalog (id INTEGER NOT NULL, name TEXT, subject_id INTEGER, subject_name TEXT, num INTEGER NOT NULL DEFAULT 0, subject_sort INTEGER NOT NULL DEFAULT 0, sort INTEGER NOT NULL DEFAULT 0);
CREATE TABLE height_point (id INTEGER PRIMARY KEY, content TEXT, hide_content TEXT, test_probability INTEGER NOT NULL DEFAULT 0, page_number TEXT, year_types TEXT, character_suffix TEXT, is_recommend INTEGER NOT NULL DEFAULT 0, is_favorite INTEGER NOT NULL DEFAULT 0, point_id INTEGER, point_name TEXT);
-- tables of the earlier question screens read through LocalDataManager (greenDAO MindEntityDao, MindImageEntityDao,
-- BookContentEntityDao, ExamYearEntityDao, SubjectSectionEntityDao) and their user tables
CREATE TABLE mind_catalog (id INTEGER PRIMARY KEY, name TEXT, parent_name TEXT, num INTEGER NOT NULL DEFAULT 0);
CREATE TABLE mind_map (id INTEGER PRIMARY KEY, subject_id INTEGER, name TEXT, image_url TEXT, parent_name TEXT, is_favorite INTEGER NOT NULL DEFAULT 0);
CREATE TABLE mind_map_user (mind_map_id INTEGER PRIMARY KEY);
CREATE TABLE book_mining (id INTEGER PRIMARY KEY, subject_id INTEGER, name TEXT, image_url TEXT, parent_name TEXT);
CREATE TABLE book_mining_user (book_mining_id INTEGER PRIMARY KEY);
CREATE TABLE exam_year (id INTEGER PRIMARY KEY, year TEXT, flag TEXT, app_type TEXT);
CREATE TABLE new_subject_exam (id INTEGER PRIMARY KEY, name TEXT, app_type TEXT, politics INTEGER NOT NULL DEFAULT 0, is_case INTEGER NOT NULL DEFAULT 0, sort INTEGER NOT NULL DEFAULT 0);
CREATE TABLE new_point (id INTEGER PRIMARY KEY, name TEXT, subject_id INTEGER, sort INTEGER NOT NULL DEFAULT 0);
CREATE TABLE user_question (user_id TEXT, question_id INTEGER, user_answer TEXT, PRIMARY KEY (user_id, question_id));
CREATE TABLE user_data (data_key TEXT PRIMARY KEY, data_value TEXT, type TEXT);
INSERT INTO exam_classify (id, major_id, name, sort) VALUES (1, '1', '临床执业医师', 1);
INSERT INTO exam_classify (id, major_id, name, sort) VALUES (2, '1', '临床助理医师', 2);
INSERT INTO exam_classify (id, major_id, name, sort) VALUES (3, '2', '中医执业医师', 1);
INSERT INTO subject_exam (id, name, classify_id, sort) VALUES (11, '生理', 1, 1);
INSERT INTO subject_exam (id, name, classify_id, sort) VALUES (12, '内科', 1, 2);
INSERT INTO subject_exam (id, name, classify_id, sort) VALUES (21, '诊断学', 2, 1);
INSERT INTO subject_exam (id, name, classify_id, sort) VALUES (31, '中医基础理论', 3, 1);
INSERT INTO exam_chapter (id, subject_id, name, sort) VALUES (111, 11, '细胞的基本功能', 1);
INSERT INTO exam_chapter (id, subject_id, name, sort) VALUES (112, 11, '血液', 2);
INSERT INTO exam_chapter (id, subject_id, name, sort) VALUES (121, 12, '呼吸系统疾病', 1);
INSERT INTO exam_chapter (id, subject_id, name, sort) VALUES (211, 21, '常见症状', 1);
INSERT INTO exam_chapter (id, subject_id, name, sort) VALUES (311, 31, '阴阳学说', 1);
INSERT INTO exam_question (id, chapter_id, type, stem, options, answer, analysis, year, display_sort, real_no) VALUES ('1001', 111, 0, '细胞膜内外正常的Na+和K+浓度差的形成与维持是由于', '[{"key":"A","text":"膜在安静时对K+通透性大"},{"key":"B","text":"膜在兴奋时对Na+通透性增加"},{"key":"C","text":"Na+、K+易化扩散的结果"},{"key":"D","text":"膜上钠-钾泵的作用"}]', '["D"]', '钠-钾泵逆浓度差转运Na+和K+，形成并维持膜内外的浓度差。', 2019, 1, '2019-1');
INSERT INTO exam_question (id, chapter_id, type, stem, options, answer, analysis, year, display_sort, real_no) VALUES ('1002', 111, 1, '属于继发性主动转运的有', '[{"key":"A","text":"肾小管重吸收葡萄糖"},{"key":"B","text":"小肠吸收氨基酸"},{"key":"C","text":"O2进入细胞"},{"key":"D","text":"Na+进入神经细胞"}]', '["A","B"]', '葡萄糖和氨基酸借助Na+浓度梯度与Na+同向转运。', 2020, 2, '2020-5');
INSERT INTO exam_question (id, chapter_id, type, stem, answer, analysis, year, display_sort) VALUES ('1003', 112, 2, '正常成年男性红细胞数量为____×10^12/L至____×10^12/L。', '["4.0","5.5"]', '成年男性红细胞正常值为(4.0~5.5)×10^12/L。', 2018, 1);
INSERT INTO exam_question (id, chapter_id, type, stem, answer, analysis, year, display_sort) VALUES ('1004', 112, 3, '简述血液凝固的基本过程。', '["凝血酶原酶复合物形成；凝血酶原激活为凝血酶；纤维蛋白原转变为纤维蛋白。"]', '血液凝固分三个基本步骤。', 2021, 2);
INSERT INTO exam_question (id, chapter_id, type, stem, material, options, answer, analysis, year, display_sort, real_no) VALUES ('1201', 121, 0, '该患者最可能的诊断是', '男，65岁。咳嗽、咳痰20年，气短5年，桶状胸，双肺叩诊过清音。', '[{"key":"A","text":"慢性阻塞性肺疾病"},{"key":"B","text":"支气管哮喘"},{"key":"C","text":"支气管扩张"},{"key":"D","text":"肺结核"}]', '["A"]', '长期咳嗽咳痰、气短伴桶状胸及过清音，符合慢阻肺。', 2022, 1, '2022-7');
INSERT INTO exam_question (id, chapter_id, type, stem, material, options, answer, analysis, year, display_sort, real_no) VALUES ('1202', 121, 0, '为明确诊断首选的检查是', '男，65岁。咳嗽、咳痰20年，气短5年，桶状胸，双肺叩诊过清音。', '[{"key":"A","text":"胸部CT"},{"key":"B","text":"肺功能检查"},{"key":"C","text":"血气分析"},{"key":"D","text":"痰培养"}]', '["B"]', '肺功能检查是判断持续气流受限的主要客观指标。', 2022, 2, '2022-8');
INSERT INTO exam_question (id, chapter_id, type, stem, options, answer, analysis, year, display_sort) VALUES ('2101', 211, 0, '稽留热常见于', '[{"key":"A","text":"大叶性肺炎"},{"key":"B","text":"败血症"},{"key":"C","text":"疟疾"},{"key":"D","text":"风湿热"}]', '["A"]', '稽留热多见于大叶性肺炎、伤寒高热期。', 2017, 1);
INSERT INTO exam_question (id, chapter_id, type, stem, options, answer, analysis, year, display_sort, real_no) VALUES ('3101', 311, 0, '“阴在内，阳之守也”说明阴阳之间的关系是', '[{"key":"A","text":"对立制约"},{"key":"B","text":"互根互用"},{"key":"C","text":"消长平衡"},{"key":"D","text":"相互转化"}]', '["B"]', '阴阳互为存在的前提，体现互根互用。', 2020, 1, '2020-3');
INSERT INTO exam_question (id, chapter_id, type, stem, options, answer, analysis, year, display_sort) VALUES ('3102', 311, 1, '属于阴阳对立制约的有', '[{"key":"A","text":"动极者镇之以静"},{"key":"B","text":"阴平阳秘"},{"key":"C","text":"寒者热之"},{"key":"D","text":"孤阴不生"}]', '["A","C"]', '以静制动、以热治寒均体现对立制约。', 2021, 2);
INSERT INTO question (id, type, year, real, point_id, CONTENT, OPTIONS, ANSWER, ANALYZE) VALUES (1, 1, '2019', 1, 111, '细胞膜内外Na+和K+浓度差的维持依靠', '单纯扩散#option#易化扩散#option#钠-钾泵#option#入胞', 'C', '钠-钾泵维持浓度差。');
INSERT INTO question (id, type, extend_type, extend_content, point_id, CONTENT, OPTIONS, ANSWER, ANALYZE) VALUES (3, 1, 1, 'question/3.png', 113, '如图所示，该物质跨细胞膜的转运方式是', '单纯扩散#option#易化扩散#option#主动转运#option#出胞', 'C', '逆浓度梯度并消耗ATP，属于主动转运。');
INSERT INTO question (id, type, year, real, point_id, CONTENT, OPTIONS, ANSWER, ANALYZE) VALUES (2, 1, '2020', 1, 121, '慢性阻塞性肺疾病最主要的病因是', '吸烟#option#空气污染#option#呼吸道感染#option#遗传因素', 'A', '吸烟是慢阻肺最重要的发病因素。');
INSERT INTO question (id, type, point_id, CONTENT, OPTIONS, ANSWER, ANALYZE) VALUES (4, 1, 211, '“阴中求阳”的理论依据是', '阴阳对立#option#阴阳互根#option#阴阳消长#option#阴阳转化', 'B', '阴阳互根，故阴中求阳。');
INSERT INTO question (id, type, point_id, CONTENT, OPTIONS, ANSWER, ANALYZE) VALUES (5, 1, 311, '成人口腔温度的正常范围是', '35.0～36.0℃#option#36.3～37.2℃#option#37.3～38.0℃#option#38.1～39.0℃', 'B', '口温正常为36.3～37.2℃。');
INSERT INTO question (id, type, point_id, CONTENT, OPTIONS, ANSWER, ANALYZE) VALUES (6, 1, 411, '稽留热常见于', '大叶性肺炎#option#败血症#option#风湿热#option#疟疾', 'A', '大叶性肺炎多呈稽留热。');
INSERT INTO question (id, type, point_id, CONTENT, OPTIONS, ANSWER, ANALYZE) VALUES (7, 1, 511, '青霉素最严重的不良反应是', '过敏性休克#option#肝损害#option#肾损害#option#胃肠道反应', 'A', '青霉素最严重的不良反应是过敏性休克。');
INSERT INTO question (id, type, year, point_id, CONTENT, OPTIONS, ANSWER, ANALYZE) VALUES (8, 1, '2020', 312, '心电图P波消失，代之以大小不等、形态不一的f波，心室律绝对不规则，见于', '心房扑动#option#心房颤动#option#室性心动过速#option#窦性心动过速', 'B', 'P波消失代之以f波、心室律绝对不规则是心房颤动的心电图表现。');
-- the real exam years of the west app (历年真题 lists them with their real questions)
INSERT INTO exam_year (id, year, app_type) VALUES (1, '2019', 'west');
INSERT INTO exam_year (id, year, app_type) VALUES (2, '2020', 'west');
-- the older bank's subjects of each app type and their chapters (a question's point_id), as its chapter lists read them
INSERT INTO new_subject_exam (id, name, app_type, sort) VALUES (11, '生理学', 'west', 1);
INSERT INTO new_subject_exam (id, name, app_type, sort) VALUES (12, '内科学', 'west', 2);
INSERT INTO new_subject_exam (id, name, app_type, sort) VALUES (21, '中医基础理论', 'east', 1);
INSERT INTO new_subject_exam (id, name, app_type, sort) VALUES (31, '基础护理学', 'nursing', 1);
INSERT INTO new_subject_exam (id, name, app_type, sort) VALUES (41, '诊断学', 'charterwest', 1);
INSERT INTO new_subject_exam (id, name, app_type, sort) VALUES (51, '药理学', 'pharmacist', 1);
INSERT INTO new_point (id, name, subject_id, sort) VALUES (111, '细胞的基本功能', 11, 1);
INSERT INTO new_point (id, name, subject_id, sort) VALUES (113, '细胞膜的物质转运', 11, 2);
INSERT INTO new_point (id, name, subject_id, sort) VALUES (121, '呼吸系统疾病', 12, 1);
INSERT INTO new_point (id, name, subject_id, sort) VALUES (211, '阴阳学说', 21, 1);
INSERT INTO new_point (id, name, subject_id, sort) VALUES (311, '生命体征', 31, 1);
INSERT INTO new_point (id, name, subject_id, sort) VALUES (411, '常见症状', 41, 1);
INSERT INTO new_point (id, name, subject_id, sort) VALUES (511, '抗菌药物', 51, 1);
INSERT INTO catalog (id, name, subject_id, subject_name, num, subject_sort, sort) VALUES (1, '细胞的基本功能', 11, '生理学', 1, 1, 1);
INSERT INTO height_point (id, content, hide_content, test_probability, point_id, point_name) VALUES (1, '钠-钾泵每分解1分子ATP，移出3个Na+，移入2个K+。', '钠-钾泵每分解1分子ATP，移出__个Na+，移入__个K+。', 80, 111, '细胞的基本功能');
